/*
 * Inflates the image layout into itself, binds its single ImageView and exposes it through a
 * two-entry annotation list labelled this and this.img. It sets no layout params or styling of its
 * own, so its sizing is left to the layout resource and the parent.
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

class ImageLayout3 : ConstraintLayout, ViewElementsProvider {

	/**
	 * Built on the first getViewElements call and reused afterwards; clearing it to null makes the
	 * next call rebuild it.
	 */
	var cachedViewElements: ViewAnnotationList? = null

	val image: ImageView

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.imageLayout, this)

		image = findViewById<ImageView>(ResourceIds.imageLayout3Image)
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
