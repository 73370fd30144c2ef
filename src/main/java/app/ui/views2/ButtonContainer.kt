/*
 * Wraps a single MaterialButton in a centered LinearLayout inflated from a layout resource, then
 * restyles the button in code. Every constructor builds on a ContextThemeWrapper around the button
 * theme, so the inflated button picks up that theme. The init block then overrides the background
 * tint, press animation, insets and corner radius. getViewElements exposes the container and the
 * button under two names, built once and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat as ColorCompat
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import it.galrivex.mobile.commonassets.ColorIds
import app.res.Res
import app.res.ResourceIds
import it.galrivex.mobile.commonassets.StringIds
import com.google.android.material.button.MaterialButton

class ButtonContainer : LinearLayout, ViewAnnotationProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    val button: MaterialButton

    // The themed context is passed on and wrapped once more by the two-argument constructor
    constructor(context: Context) : this(ContextThemeWrapper(context, StringIds.buttonTheme), null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(
        ContextThemeWrapper(context, StringIds.buttonTheme), attrs
    )

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(
        ContextThemeWrapper(context, StringIds.buttonTheme), attrs, defStyle
    )

    /**
     * Runs after the superclass constructor, so getContext() here is already the themed wrapper
     * and the inflation uses that theme.
     */
    init {
        LayoutInflater.from(getContext()).inflate(Res.buttonContainerLayout, this)
        button = findViewById(ResourceIds.buttonContainerButton)

        setGravity(Gravity.CENTER)
        // Set in code after inflation, so this tint replaces any tint the theme or layout gave the
        // button.
        button.setBackgroundTintList(
            ColorCompat.getColorStateList(
                getContext(),
                ColorIds.buttonBackgroundTint
            )
        )
        // Null drops the state-driven animation, such as the pressed elevation change. The zero
        // insets and zero radius below make the button background fill its height with square
        // corners.
        button.setStateListAnimator(null)
        button.setInsetTop(0)
        button.setInsetBottom(0)
        button.setCornerRadius(0)
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.button", View.VISIBLE, button)
                    .build()
            }
            return cachedViewElements
        }

}
