/*
 * Wraps a single position label in a flat MaterialCardView and reports the card and label to the
 * annotation framework. init inflates the layout and finds the label, then sets the card styling.
 * On first use, getViewElements builds a two-entry list in which both entries are paired with
 * VISIBLE, and it returns that same list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class ProductPositionCard : MaterialCardView, ViewElementsProvider {

	private val productPositionLabel: TextView

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.productPositionCard, this)

		productPositionLabel = findViewById(ResourceIds.productPositionLabel)

		// Zero elevation leaves the card without a shadow. Turning preventCornerOverlap off stops
		// CardView from adding its corner-clearing inner padding, while compat padding is still
		// reserved.
		elevation = 0f
		preventCornerOverlap = false
		useCompatPadding = true

		// The value is truncated to whole pixels, so 8.8 px becomes 8.
		val horizontalPadding = context.resources.getDimension(DimenIds.productPositionCardPadding).toInt()
		// Content padding sits inside the card; only left and right are set, and top and bottom
		// are 0.
		setContentPadding(horizontalPadding, 0, horizontalPadding, 0)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.productPositionLabel", View.VISIBLE, productPositionLabel)
				.build()
		}

		return cachedViewElements!!
	}
}
