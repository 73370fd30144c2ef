/*
 * Lays out one product row. It inflates a layout with an image, texts, two RecyclerViews for
 * badges and offers, price fields, an add button and two dividers into this ConstraintLayout, then
 * registers them with the annotation framework. Unlike the other views in this package, its child
 * views are public vals, so outside code can reach them directly after construction.
 * getViewElements builds the annotation list once. The nested ProductItemLayoutSetup registers one
 * recycler-list binding per list, keyed by the same ids the init block looks up.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions as RecyclerListBinding

class ProductItemLayout : ConstraintLayout, ViewElementsProvider {

	/**
	 * These are assigned once in init from the inflated children and are read-only, so callers can
	 * change the views' state but cannot replace the views.
	 */
	val image: ImageView
	val title: TextView
	val subTitle: TextView
	val badges: RecyclerView
	val offers: RecyclerView
	val oldPrice: TextView
	val price: TextView
	val addToSL: ImageButton
	val divider: View
	val bottomDivider: View

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		// Must come before the lookups below, which search the children this call attaches.
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.productItemLayout, this)

		image = findViewById(ResourceIds.productItemImage)
		title = findViewById(ResourceIds.productItemTitle)
		subTitle = findViewById(ResourceIds.productItemSubTitle)
		badges = findViewById(ResourceIds.productItemBadges)
		offers = findViewById(ResourceIds.productItemOffers)
		oldPrice = findViewById(ResourceIds.productItemOldPrice)
		price = findViewById(ResourceIds.productItemPrice)
		addToSL = findViewById(ResourceIds.productItemAddToShoppingList)
		divider = findViewById(ResourceIds.productItemDivider)
		bottomDivider = findViewById(ResourceIds.productItemBottomDivider)

		val margin = context.resources.getDimension(DimenIds.defaultPadding).toInt()
		// Padding applies on all four sides here, so a 16.4 px dimension gives 16 px on each side.
		setPadding(margin, margin, margin, margin)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.add(ViewAnnotationBuilder.builder()
					.setData(mapOf("fitImageHeight" to ""))
					.setOnlineExpression("this.img")
					.setOnlineVisibility(View.VISIBLE)
					.setView(image)
					.build())
				.addAnnotation("this.title", View.INVISIBLE, title)
				.addAnnotation("this.subTitle", View.INVISIBLE, subTitle)
				.addAnnotation("this.itemProductBadges", View.GONE, badges)
				.addAnnotation("this.itemProductOffers", View.GONE, offers)
				.addAnnotation("this.oldPrice", View.GONE, oldPrice)
				.addAnnotation("this.price", View.GONE, price)
				.addAnnotation("this.buttonAddToShoppingList", View.GONE, addToSL)
				.addAnnotation("this.divider", View.GONE, divider)
				.addAnnotation("this.bottomDivider", View.GONE, bottomDivider)
				.build()
		}

		return cachedViewElements!!
	}

	/**
	 * Registration happens entirely in init, so constructing the setup registers both bindings.
	 */
	class ProductItemLayoutSetup : BindingSet() {
		init {
			val generalMargin = DimenIds.smallSpacing
			// Each list gets its own RecyclerListBinding instance with identical options. The top,
			// right and bottom inner margins take the smallSpacing resource id.
			createItem(
				RecyclerListBinding(
					keepScrollPosition = false,
					replace = true,
					diffCallback = null,
					innerMarginTop = generalMargin,
					innerMarginRight = generalMargin,
					innerMarginBottom = generalMargin
				)
			)
				.bindTo(ResourceIds.productItemBadges)
			// Uses the same options as the badges binding, but is bound to the offers list id.
			createItem(
				RecyclerListBinding(
					keepScrollPosition = false,
					replace = true,
					diffCallback = null,
					innerMarginTop = generalMargin,
					innerMarginRight = generalMargin,
					innerMarginBottom = generalMargin
				)
			)
				.bindTo(ResourceIds.productItemOffers)
		}
	}
}
