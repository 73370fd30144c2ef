/*
 * A full-width row that pairs a material switch with a description text, both inflated from a
 * layout resource. Construction inflates the layout, looks up both children, sets wrap-content
 * height and applies horizontal padding from the default spacing. getViewElements exposes the row
 * and its two children as annotated elements, built once and reused.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchRowView2 : ConstraintLayout, ViewElementsProvider {

    private val switchView: SwitchMaterial
    private val descriptionView: TextView
    private var cachedElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowLayout, this)
        switchView = findViewById(ResourceIds.switchRowSwitch)
        descriptionView = findViewById(ResourceIds.switchRowDescription)
        // MATCH_PARENT width with WRAP_CONTENT height; a parent that supplies its own params
        // replaces these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // getDimension returns pixels as a float and toInt truncates, so 24.75 becomes 24.
        val paddingDP = context.resources.getDimension(DimenIds.defaultSpacing).toInt()
        // The super constructor has already applied any XML padding, so this call replaces it and
        // forces the top and bottom padding to 0.
        setPadding(paddingDP,0,paddingDP,0)
    }

    /**
     * Both children carry 8 while the root carries 0.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements =
                ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.switch", 8, switchView)
                    .addAnnotation("this.description", 8, descriptionView)
                    .build()
        }
        return cachedElements!!
    }
}
