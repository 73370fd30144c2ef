/*
 * A Material button themed through a ContextThemeWrapper around the caller's context, then
 * restyled in code with a background tint, no state animator, zero vertical insets and square
 * corners.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat as ColorStateListCompat
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.ColorIds
import it.galrivex.mobile.commonassets.StyleIds
import com.google.android.material.button.MaterialButton

class ThemedButton3 : MaterialButton, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    /**
     * Delegates to the two-argument constructor, which wraps the context once more before calling
     * super.
     */
    constructor(context: Context) : this(ContextThemeWrapper(context, StyleIds.themed_button), null)

    constructor(context: Context, attrs: AttributeSet? = null) :
        super(ContextThemeWrapper(context, StyleIds.themed_button), attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) :
        super(ContextThemeWrapper(context, StyleIds.themed_button), attrs, defStyle)

    init {
        // Runs after super, so context here is the themed wrapper. ContextCompat, imported under
        // an alias, resolves the color state list against that wrapper's theme.
        backgroundTintList = ColorStateListCompat.getColorStateList(context, ColorIds.themed_button_background_tint)
        stateListAnimator = null
        insetTop = 0
        insetBottom = 0
        cornerRadius = 0
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
            // The only entry is the button itself under "this.button"; unlike the other views
            // here, there is no "this" entry.
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this.button", VISIBLE, this)
                .build()
        return viewElements!!

    }

}
