/*
 * A material card whose width is a fixed fraction of the screen width, holding an image, title,
 * divider and two labels for callers to fill. Construction sizes the card, inflates the layout,
 * looks up the five children, then applies the shared radius and elevation. getViewElements
 * reports the card and its children from a list built once and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.card.MaterialCardView

class ImageCardView4 : MaterialCardView, ViewElementsProvider {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var viewElements: ViewAnnotationList

    val img: ImageView
    val title: TextView
    val divider: View
    val pointLabelHtml1: TextView
    val pointLabelHtml2: TextView

    init {
        // Runs before inflation and needs only the context, so the card holds its width-bound
        // params from the start.
        refreshLayout()

        LayoutInflater.from(context).inflate(LayoutIds.imageCardView, this)

        img = findViewById(ResourceIds.imageCardImg)
        title = findViewById(ResourceIds.imageCardTitle)
        divider = findViewById(ResourceIds.imageCardDivider)
        pointLabelHtml1 = findViewById(ResourceIds.imageCardPointLabel1)
        pointLabelHtml2 = findViewById(ResourceIds.imageCardPointLabel2)

        radius = context.resources.getDimension(DimenIds.cornerRadius)
        elevation = context.resources.getDimension(DimenIds.spacing)
    }

    /**
     * Queries the display through the window service on every call and returns only its width in
     * pixels.
     */
    private fun getScreenSize(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (!::viewElements.isInitialized) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", 8, img)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.divider", 8, divider)
                .addAnnotation("this.pointLabelHtml1", 8, pointLabelHtml1)
                .addAnnotation("this.pointLabelHtml2", 8, pointLabelHtml2)
                .build()
        }
        return viewElements
    }

    /**
     * Recomputed on each read and truncated to a whole number: a 1080-pixel screen gives 1080 /
     * 2.5 = 432, and 1081 gives 432.4, which becomes 432.
     */
    val cardWidth: Int get() = (getScreenSize() / SCREEN_WIDTH_RATIO).toInt()

    // Sizes the card to a fixed fraction of the screen width.
    fun refreshLayout() {
        // Replaces any existing params, so the width is fixed while the height follows the
        // content; call it again after the screen width changes.
        layoutParams = ConstraintLayout.LayoutParams(cardWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        invalidate()
    }

    companion object {
        private const val SCREEN_WIDTH_RATIO = 2.5f
    }
}
