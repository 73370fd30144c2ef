/*
 * Lays out a row from the buttonRow layout, with a button container, a badge, some text, and left
 * and right images, plus horizontal padding equal to the margin dimension. The child views are
 * public, so callers can set text and images directly. getViewElements exposes the root,
 * container, text and badge under string keys, builds that set once and caches it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class ButtonRowView2: ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    /**
     * Public vals let callers reach the children directly; each is assigned once in init and
     * cannot be replaced.
     */
    val button: ViewGroup
    val badge: TextView
    val text: TextView
    val leftImg: ImageView
    val rightImg: ImageView

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.buttonRow, this)
        button = findViewById(ResourceIds.buttonRowButton)
        badge = findViewById(ResourceIds.buttonRowBadge)
        text = findViewById(ResourceIds.buttonRowText)
        leftImg = findViewById(ResourceIds.buttonRowLeftImg)
        rightImg = findViewById(ResourceIds.buttonRowRightImg)

        // Padding, not margin, so the inset stays inside this view whatever layout params the
        // parent assigns. The float pixel value is truncated, so 31.5 becomes 31.
        val sideMargin = context.resources.getDimension(DimenIds.margin).toInt()
        setPadding(sideMargin, 0, sideMargin, 0);
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.button", 8, button)
                .addAnnotation("this.button", 8, text)
                .addAnnotation("this.badge", 8, badge)
                .build()
        }
        return viewElements!!
    }
}
