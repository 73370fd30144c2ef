/*
 * Inflates a quantity selector into this ConstraintLayout: a container holding a minus button, an
 * editable quantity field and a plus button. All four children are public so callers can attach
 * their own handling, and each is reported as a View.VISIBLE annotation entry whose expression
 * nests the controls under this.container. QuantitySelectorConfig attaches a SirenEditTextBinding
 * to the quantity field by its id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.commonassets.databinding.binding.SirenEditTextBinding

class QuantitySelectorLayout : ConstraintLayout, ViewElementsProvider {
    /**
     * The inner ConstraintLayout that holds the three controls; their expressions start with
     * this.container to mirror that nesting.
     */
    val container: ConstraintLayout
    val buttonMinus: MaterialButton
    /**
     * An EditText, so the quantity is editable text; the config binds to this same view through
     * ResourceIds.quantityLabel.
     */
    val labelQuantity: EditText
    val buttonPlus: MaterialButton
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            // Entries are added root first, then the container, then the minus button, the
            // quantity field and the plus button.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.container", View.VISIBLE, container)
                .addAnnotation("this.container.buttonMinus", View.VISIBLE, buttonMinus)
                .addAnnotation("this.container.labelQuantity", View.VISIBLE, labelQuantity)
                .addAnnotation("this.container.buttonPlus", View.VISIBLE, buttonPlus)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.quantitySelectorLayout, this)
        // findViewById searches the whole inflated tree from this view, so the controls inside the
        // container are found the same way as the container itself.
        this.container = findViewById(ResourceIds.quantityContainer)
        this.buttonMinus = findViewById(ResourceIds.quantityButtonMinus)
        this.labelQuantity = findViewById(ResourceIds.quantityLabel)
        this.buttonPlus = findViewById(ResourceIds.quantityButtonPlus)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.quantitySelectorLayout, this)
        this.container = findViewById(ResourceIds.quantityContainer)
        this.buttonMinus = findViewById(ResourceIds.quantityButtonMinus)
        this.labelQuantity = findViewById(ResourceIds.quantityLabel)
        this.buttonPlus = findViewById(ResourceIds.quantityButtonPlus)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.quantitySelectorLayout, this)
        this.container = findViewById(ResourceIds.quantityContainer)
        this.buttonMinus = findViewById(ResourceIds.quantityButtonMinus)
        this.labelQuantity = findViewById(ResourceIds.quantityLabel)
        this.buttonPlus = findViewById(ResourceIds.quantityButtonPlus)
    }

    class QuantitySelectorConfig : BindingSet() {
        init {
            createItem(SirenEditTextBinding())
                .setTargetId(ResourceIds.quantityLabel)
        }
    }
}
