/*
 * A MaterialButton built on a ContextThemeWrapper around the button theme, with tint, press
 * animation and icon placement then set in code. getViewElements lists only the button itself with
 * VISIBLE, built on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat as ColorCompat
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import it.galrivex.mobile.commonassets.ColorIds
import it.galrivex.mobile.commonassets.StringIds
import com.google.android.material.button.MaterialButton

class ThemedButton2 :
    MaterialButton,
    ViewAnnotationProvider {
    private var cachedViewElements: ViewAnnotationList? = null

    // The themed context is passed on and wrapped once more by the two-argument constructor
    constructor(context: Context) : this(ContextThemeWrapper(context, StringIds.buttonTheme), null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(
        ContextThemeWrapper(context, StringIds.buttonTheme),
        attrs
    )

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(
        ContextThemeWrapper(context, StringIds.buttonTheme),
        attrs,
        defStyle
    )

    /**
     * Runs after the MaterialButton constructor, so these settings replace whatever the theme or
     * attributes gave. The tint comes from a color state list, and the null animator drops
     * state-driven animation such as the pressed elevation change. The icon sits at the start of
     * the text rather than the start of the button.
     */
    init {
        setBackgroundTintList(ColorCompat.getColorStateList(getContext(), ColorIds.buttonBackgroundTint))
        setStateListAnimator(null)
        setIconGravity(ICON_GRAVITY_TEXT_START)
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .build()
            }
            return cachedViewElements
        }
}
