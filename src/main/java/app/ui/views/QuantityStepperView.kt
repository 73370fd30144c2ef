/*
 * Composes a stepper row, with minus and plus buttons around a counter field, a subtitle, and four
 * text input fields each paired with a caption. Every constructor inflates the layout and binds
 * the lateinit fields through initViews, so those fields can be read once construction ends.
 * getViewElements then maps each view to a dotted path and caches that list. The nested
 * FieldBindings set stands apart and attaches a title resolver to each of four input ids without
 * touching a stepper instance.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewElementsProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.commonassets.databinding.binding.TitleOverrideResolver

class QuantityStepperView : LinearLayout, ViewElementsProvider {

    /**
     * Read only by getViewElements, where it stands for the whole quantity group under the
     * itemQuantity path.
     */
    private lateinit var quantityContainer: ViewGroup
    lateinit var buttonPlus: Button
    lateinit var buttonMinus: Button
    lateinit var counterTxt: EditText
    lateinit var captionTxt1: TextView
    lateinit var fieldTxt1: TextInputLayout
    lateinit var captionTxt2: TextView
    lateinit var fieldTxt2: TextInputLayout
    lateinit var captionTxt3: TextView
    lateinit var fieldTxt3: TextInputLayout
    lateinit var captionTxt4: TextView
    lateinit var fieldTxt4: TextInputLayout
    lateinit var subtitleTxt: TextView
    private var viewElements: ViewAnnotationList? = null

    /**
     * All three constructors end in initViews, so every lateinit field is assigned before a caller
     * can reach it.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }
    /**
     * Each call inflates the layout into this view again before the lookups; the constructors call
     * it once.
     */
    fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.quantityStepperLayout, this)
        quantityContainer = findViewById(ResourceIds.quantityContainer)
        buttonMinus = findViewById(ResourceIds.buttonMinus)
        buttonPlus = findViewById(ResourceIds.buttonPlus)
        counterTxt = findViewById(ResourceIds.counterTxt)
        subtitleTxt = findViewById(ResourceIds.subtitleTxt)
        fieldTxt1 = findViewById(ResourceIds.fieldTxt1)
        captionTxt1 = findViewById(ResourceIds.captionTxt1)
        fieldTxt2 = findViewById(ResourceIds.fieldTxt2)
        captionTxt2 = findViewById(ResourceIds.captionTxt2)
        fieldTxt3 = findViewById(ResourceIds.fieldTxt3)
        captionTxt3 = findViewById(ResourceIds.captionTxt3)
        fieldTxt4 = findViewById(ResourceIds.fieldTxt4)
        captionTxt4 = findViewById(ResourceIds.captionTxt4)
    }

    /**
     * Built on the first call and cached, so a view assigned to one of the public fields
     * afterwards does not appear in the list. The group and its three controls sit under
     * itemQuantity, and the subtitle, fields and captions hang directly off this. The group and
     * subtitle get 4, the controls 0, and the fields and captions 8.
     */
    override fun getViewElements(): ViewAnnotationSet? {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.itemQuantity",
                            4,
                            quantityContainer)
                    .addAnnotation("this.itemQuantity.container.buttonMinus", 0, buttonMinus)
                    .addAnnotation("this.itemQuantity.container.labelQuantity", 0, counterTxt)
                    .addAnnotation("this.itemQuantity.container.buttonPlus", 0, buttonPlus)
                    .addAnnotation("this.subtitle", 4, subtitleTxt)
                    .addAnnotation("this.textField1", 8,
                            fieldTxt1)
                    .addAnnotation("this.caption1", 8,
                            captionTxt1)
                    .addAnnotation("this.textField2", 8,
                            fieldTxt2)
                    .addAnnotation("this.caption2", 8,
                            captionTxt2)
                    .addAnnotation("this.textField3", 8,
                            fieldTxt3)
                    .addAnnotation("this.caption3", 8,
                            captionTxt3)
                    .addAnnotation("this.textField4", 8,
                            fieldTxt4)
                    .addAnnotation("this.caption4", 8,
                            captionTxt4)
                    .build()
        }
        return viewElements
    }

    /**
     * Not an inner class, so it holds no reference to a stepper; each of its four items gets its
     * own TitleOverrideResolver and targets a fieldInput id, which is a different id from the
     * fieldTxt ones the stepper looks up.
     */
    class FieldBindings : BindingSet() {
        init {
            createItem(TitleOverrideResolver()).setViewId(ResourceIds.fieldInput1)
            createItem(TitleOverrideResolver()).setViewId(ResourceIds.fieldInput2)
            createItem(TitleOverrideResolver()).setViewId(ResourceIds.fieldInput3)
            createItem(TitleOverrideResolver()).setViewId(ResourceIds.fieldInput4)
        }
    }
}
