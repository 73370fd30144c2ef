/*
 * Configures itself as a horizontal, centre-aligned LinearLayout with full width, wrapped height
 * and 8 dp side margins, and inflates no content. Its annotation list holds only the layout itself
 * under "this", built on the first call and cached.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.util.DimensionUtils

class HorizontalContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    var container: LinearLayout? = null
    private var viewElements: ViewAnnotationList? = null

    init {
        initialize(context)
    }

    fun initialize(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // dpToPx converts the 8 dp margins for the current screen density, so on a 3x screen each
        // side gets about 24 px; the top and bottom margins stay 0.
        layoutParams.setMargins(
            DimensionUtils.dpToPx(8f, context),
            0,
            DimensionUtils.dpToPx(8f, context),
            0
        )
        setLayoutParams(layoutParams)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .build()
        }
        return viewElements!!
    }

}
