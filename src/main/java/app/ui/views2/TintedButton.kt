/*
 * Creates a MaterialButton themed with the shared button style, with a shared background tint, no
 * state animator and its icon placed after the text. It exposes itself as its single annotation
 * entry.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.ColorIds
import it.galrivex.mobile.commonassets.StyleIds

class TintedButton : MaterialButton, ViewElementsProvider {
    /**
     * Delegates to the two-argument constructor, so the tint, animator and icon setup there also
     * runs for buttons created in code.
     */
    constructor(context: Context) : this(ContextThemeWrapper(context, StyleIds.buttonTheme), null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(ContextThemeWrapper(context, StyleIds.buttonTheme), attrs) {
        // Reads through this.context, the themed wrapper, so the color resource resolves against
        // the button theme rather than the caller's.
        this.backgroundTintList = ContextCompat.getColorStateList(this.context, ColorIds.buttonTint)
        this.stateListAnimator = null

        iconGravity = ICON_GRAVITY_TEXT_END
    }

    /**
     * Repeats the two-argument setup; any change there must be copied here.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int)
            : super(ContextThemeWrapper(context, StyleIds.buttonTheme), attrs, defStyleAttr) {
        this.backgroundTintList = ContextCompat.getColorStateList(this.context, ColorIds.buttonTint)
        this.stateListAnimator = null

        iconGravity = ICON_GRAVITY_TEXT_END
    }

    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .build().also { cachedElements = it }
}
