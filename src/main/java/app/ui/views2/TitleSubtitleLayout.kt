/*
 * Shows a title and a subtitle from the title subtitle layout, padded evenly on all sides and kept
 * at a fixed horizontal margin from its parent. Init stores the side spacing dimension in
 * sideSpacing so that setLayoutParams can re-apply it to any margin-capable params assigned later.
 * That is how the margins persist when a parent or inflater supplies its own params.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class TitleSubtitleLayout : ConstraintLayout, ViewElementsProvider {

    var cachedViewElements: ViewAnnotationList? = null

    /**
     * Holds the side spacing in whole pixels. It is 0 until init stores the dimension, so params
     * set before that point would get zero margins.
     */
    private var sideSpacing = 0

    val title: TextView
    val subTitle: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(getContext()).inflate(LayoutIds.titleSubtitle, this)

        title = findViewById<TextView>(ResourceIds.titleText)
        subTitle = findViewById<TextView>(ResourceIds.subTitleText)

        context.resources
            .getDimension(DimenIds.sideSpacing)
            .toInt()
            .run {
                sideSpacing = this
                // Side margins are applied only when the current layout params support margins
                val lp = layoutParams as? ViewGroup.MarginLayoutParams
                lp?.setMargins(this, 0, this, 0)
                if (lp != null) {
                    layoutParams = lp
                }
            }

        // The same content padding value goes on all four sides, so a 24.0 px dimension gives
        // padding of 24 on the left, top, right and bottom.
        context.resources
            .getDimension(DimenIds.contentPadding)
            .toInt()
            .let {
                setPadding(
                    it,
                    it,
                    it,
                    it
                )
            }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        (params as? ViewGroup.MarginLayoutParams)?.setMargins(sideSpacing, 0, sideSpacing, 0)
        super.setLayoutParams(params)
    }

    override fun getViewElements(): ViewElements.ViewAnnotationSet {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
                    .builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.title", 8, title)
                    .addAnnotation("this.subTitle", 8, subTitle)
                    .build()
            }

            return cachedViewElements!!
        }
}
