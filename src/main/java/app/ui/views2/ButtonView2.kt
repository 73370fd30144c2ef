/*
 * Builds a styled MaterialButton inside a centered LinearLayout. Every constructor wraps the
 * incoming context with the button theme style and inflates the layout through that themed
 * context. It then applies a tint list and removes the button's state list animator, vertical
 * insets and corner radius. The view itself and its button are exposed through a lazily built
 * annotation list.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StyleIds
import androidx.core.content.ContextCompat as ColorStateListCompat

class ButtonView2 : LinearLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    val button: MaterialButton
    /**
     * Delegates to the two-argument constructor, which wraps its context with the same style
     * again, so on this path the caller's context passes through two theme wrappers.
     */
    constructor(context: Context) : this(ContextThemeWrapper(context,
        StyleIds.buttonTheme), null)

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.button", 0, button)
                .build()
        }
        return viewElements
    }
    constructor(context: Context, attrs: AttributeSet? = null) : super(ContextThemeWrapper(context,
        StyleIds.buttonTheme), attrs) {
        // Uses this.context, the themed wrapper handed to super, rather than the raw parameter, so
        // the inflated button resolves its attributes from the button theme.
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.buttonView2Layout, this)
        button = findViewById(ResourceIds.button)

        // Center the button within the LinearLayout
        gravity = Gravity.CENTER

        // Set additional styling for MaterialButton
        button.backgroundTintList = ColorStateListCompat.getColorStateList(this.context, ColorIds.buttonTint)

        // Without the state list animator there is no press elevation change, and zero insets and
        // corner radius let the background reach the top and bottom edges with square corners.
        button.stateListAnimator = null
        button.insetTop = 0
        button.insetBottom = 0
        button.cornerRadius = 0
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        ContextThemeWrapper(context,
        StyleIds.buttonTheme), attrs, defStyleAttr) {
        // Repeats the two-argument setup step for step, so any styling change has to be made in
        // both constructor bodies.
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.buttonView2Layout, this)
        button = findViewById(ResourceIds.button)
        gravity = Gravity.CENTER
        button.backgroundTintList = ColorStateListCompat.getColorStateList(this.context, ColorIds.buttonTint)
        button.stateListAnimator = null
        button.insetTop = 0
        button.insetBottom = 0
        button.cornerRadius = 0
    }


}
