/*
 * Wraps one ImageView inflated from the full-width image layout and sets itself to match its
 * parent's width with content height. It offers a cached two-entry annotation list in which the
 * image appears as this.img.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class FullWidthImageLayout : ConstraintLayout, ViewElementsProvider {

	var cachedViewElements: ViewAnnotationList? = null

	val image: ImageView

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.fullWidthImage, this)

		image = findViewById<ImageView>(ResourceIds.fullWidthImageView)

		// These are the default params used when the view is added without its own. A parent or
		// inflater that passes params replaces them, and the full-width sizing then no longer
		// comes from here.
		layoutParams = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.MATCH_PARENT,
			ConstraintLayout.LayoutParams.WRAP_CONTENT
		)
	}

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.img", 8, image)
					.build()
			}

			return cachedViewElements!!
		}
}
