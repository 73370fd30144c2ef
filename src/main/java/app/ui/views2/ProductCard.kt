/*
 * Builds a product card. It inflates a layout with an image, title, subtitle and icon into a
 * MaterialCardView, styles the card from dimension resources and gives it default full-width
 * layout params with horizontal margins. It then exposes the card and its four children to the
 * annotation framework. In the cached annotation list, the root is paired with VISIBLE and every
 * child with GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class ProductCard : MaterialCardView, ViewElementsProvider {

	private val image: ImageView
	private val title: TextView
	private val subTitle: TextView
	private val icon: ImageView

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.productCard, this)

		image = findViewById(ResourceIds.productCardImage)
		title = findViewById(ResourceIds.productCardTitle)
		subTitle = findViewById(ResourceIds.productCardSubTitle)
		icon = findViewById(ResourceIds.productCardIcon)

		// The radius comes from a card-specific dimension, while the elevation reuses the
		// smallSpacing dimension.
		radius = context.resources.getDimension(DimenIds.productCardRadius)
		elevation = context.resources.getDimension(DimenIds.smallSpacing)
		// With compat padding on, the card reserves room for its shadow inside its bounds.
		useCompatPadding = true

		// Assigned here so the card carries MATCH_PARENT width, WRAP_CONTENT height and horizontal
		// margins by default. A parent that adds the card with its own params replaces these.
		layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
			.apply {
				// The value is read in pixels and truncated, so 12.6 px gives a 12 px margin on
				// the left and right; the top and bottom margins are 0.
				val horizontalMargins = context.resources.getDimension(DimenIds.defaultPadding).toInt()
				setMargins(horizontalMargins, 0, horizontalMargins, 0)
			}
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.img", View.GONE, image)
				.addAnnotation("this.title", View.GONE, title)
				.addAnnotation("this.subTitle", View.GONE, subTitle)
				.addAnnotation("this.icon", View.GONE, icon)
				.build()
		}

		return cachedViewElements!!
	}
}
