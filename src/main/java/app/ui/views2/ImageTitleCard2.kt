/*
 * Inflates an image-and-title layout into a MaterialCardView, applies a corner radius and
 * elevation from dimension resources and describes the card and its two children to the annotation
 * framework. getViewElements builds the list once. The image entry uses the longer
 * ViewAnnotationBuilder form because it carries an extra data map, while the root and title use
 * the three-argument shorthand.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class ImageTitleCard2 : MaterialCardView, ViewElementsProvider {

	private val image: ImageView
	private val title: TextView

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageTitleCard, this)

		image = findViewById(ResourceIds.imageTitleCardImage)
		title = findViewById(ResourceIds.imageTitleCardTitle)

		// These are read in pixels and set in init, which runs after the super constructor. They
		// therefore override any radius or elevation given through XML attributes.
		radius = context.resources.getDimension(DimenIds.imageTitleCardRadius)
		elevation = context.resources.getDimension(DimenIds.imageTitleCardElevation)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.add(ViewAnnotationBuilder.builder()
					.setData(mapOf(Pair("noLoadingPlaceholder", "")))
					.setOnlineExpression("this.img")
					.setOnlineVisibility(View.INVISIBLE)
					.setView(image)
					.build())
				.addAnnotation("this.title", View.VISIBLE, title)
				.build()
		}

		return cachedViewElements!!
	}
}
