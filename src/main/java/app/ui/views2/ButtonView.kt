/*
 * Builds a centered layout holding one flat MaterialButton. The constructor wraps the caller's
 * context in a ContextThemeWrapper with StringIds.buttonViewTheme, and init inflates
 * ResourceIds.buttonView into that themed layout and restyles the found button. getViewElements
 * builds the annotation list of the layout and its button once, then returns that cached instance.
 */
package app.ui.views2

import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StringIds
import com.google.android.material.button.MaterialButton

class ButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(ContextThemeWrapper(context, StringIds.buttonViewTheme), attrs, defStyleAttr), ViewElementsProvider {
    /**
     * Stays null until the first getViewElements call and is never reset afterwards, so every
     * later call returns the same list.
     */
    private var elements: ViewAnnotationList? = null

    val button: MaterialButton

    init {
        // The themed context of the view, not the constructor argument
        inflate(this.context, ResourceIds.buttonView, this)

        // Must come after inflate, because findViewById only searches children already attached to
        // this layout.
        button = findViewById(ResourceIdsPrimary.buttonViewButton)

        gravity = Gravity.CENTER
        // Resolved against the themed context, so theme attributes referenced by the color state
        // list follow StringIds.buttonViewTheme.
        button.setBackgroundTintList(AppCompatResources.getColorStateList(this.context, ColorIds.buttonTint))
        // A null animator drops the press elevation change; the zero insets and radius below let
        // the background fill the button's bounds with square corners.
        button.setStateListAnimator(null)
        button.setInsetTop(0)
        button.setInsetBottom(0)
        button.setCornerRadius(0)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.button", View.VISIBLE, button)
                    .build()
        }
        return elements
    }
}
