/*
 * Provides a MaterialButton themed through a ContextThemeWrapper with StringIds.themedButtonTheme,
 * whichever constructor is used. Because the class has no primary constructor, the init block runs
 * after each super call and sets a 48 dp square size, a button tint and no state list animator.
 * getViewElements caches a single-entry annotation list for the button itself.
 */
package app.ui.views2

import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.ColorIds
import it.galrivex.mobile.commonassets.StringIds
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.commonassets.util.DimensionUtils

class ThemedButton : MaterialButton, ViewAnnotationProvider {
    private var elements: ViewAnnotationList? = null

    // Without a style attribute MaterialButton falls back to its default button style
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(ContextThemeWrapper(context, StringIds.themedButtonTheme), attrs)

    /**
     * Builds the same themed context as the other constructor, so the explicit defStyleAttr is
     * resolved under that theme.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ContextThemeWrapper(context, StringIds.themedButtonTheme), attrs, defStyleAttr)

    init {
        // These params fix a 48 dp square only until a parent passes its own params; minHeight and
        // minWidth below keep that floor even when the params are replaced.
        layoutParams = ViewGroup.LayoutParams(DimensionUtils.dpToPx(48f, context), DimensionUtils.dpToPx(48f, context))
        // Here context is the view's context, the theme wrapper, not the raw argument, so the tint
        // resolves under the button theme.
        backgroundTintList = AppCompatResources.getColorStateList(context, ColorIds.buttonTint)
        stateListAnimator = null
        minHeight = DimensionUtils.dpToPx(48f, context)
        minWidth = DimensionUtils.dpToPx(48f, context)
    }

    /**
     * Builds the list on the first call only; later calls return the cached instance.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .build()
        }
        return elements
    }
}
