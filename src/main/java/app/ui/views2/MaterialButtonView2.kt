/*
 * Builds a flat, square-cornered button strip. The context is wrapped in a theme before the
 * LinearLayout constructor runs, the shared button layout is inflated, and the inner
 * MaterialButton is restyled in init. The nested FilterButtonBindingFactory is a BindingSet that
 * ties a ResetButtonBinding, built from a given SessionStore, to this view class. The annotation
 * set is built lazily and cached, as in the other views here.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StringIds
import app.session.SessionStore
import app.siren.binding.ResetButtonBinding
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat as ColorStateListCompat

class MaterialButtonView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    ContextThemeWrapper(context, StringIds.materialButtonTheme),
    attrs,
    defStyleAttr
), ViewAnnotationProvider {

    class FilterButtonBindingFactory(filtersManager: SessionStore) :
        BindingSet() {

        /**
         * Creates the binding item and restricts it to MaterialButtonView2 instances, so only this
         * view class receives that binding.
         */
        init {
            val binding = this.createItem(ResetButtonBinding(filtersManager))
            binding.forViewClass(MaterialButtonView2::class.java)
        }
    }

    val button: MaterialButton
    var cachedViewElements: ViewAnnotationList? = null


    init {
        // getContext() returns the theme-wrapped context passed to super, not the raw constructor
        // argument, so inflation picks up the button theme.
        LayoutInflater.from(getContext()).inflate(
            ResourceIdsPrimary.materialButtonView,
            this
        )
        button = findViewById(ResourceIds.button)

        setGravity(Gravity.CENTER)
        button.backgroundTintList = ColorStateListCompat.getColorStateList(getContext(), ColorIds.buttonBackgroundTint)
        // Clearing the state list animator removes the press-state animations. Zero top and bottom
        // insets and a zero corner radius make the button fill its height with square corners.
        button.stateListAnimator = null
        button.insetTop = 0
        button.insetBottom = 0
        button.cornerRadius = 0
    }

    /**
     * Unlike in ClickableButtonView, the button here is annotated with 0, the same value as the
     * root.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        var activity = cachedViewElements
        if (activity == null) {
            activity = ViewAnnotationList.ViewAnnotationListBuilder
                .builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.button", 0, button)
                .build()
            cachedViewElements = activity
        }

        return activity
    }
}
