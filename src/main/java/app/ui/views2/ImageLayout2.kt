/*
 * Inflates a single-image layout into this ConstraintLayout and reports the root and the image
 * view to the annotation framework through a list built on first request. The nested
 * ImageLayoutSetup is a separate BindingSet. When it is constructed, it registers one
 * recycler-list binding against a view id. It does not touch any layout instance.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions as RecyclerListBinding

class ImageLayout2 : ConstraintLayout, ViewElementsProvider {

	private val image: ImageView

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageLayout, this)

		image = findViewById(ResourceIds.imageLayoutImage)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			// The image view is registered under the expression this.img rather than its field
			// name and paired with GONE; the root gets VISIBLE.
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.img", View.GONE, image)
				.build()
		}

		return cachedViewElements!!
	}

	/**
	 * All work happens in init, so constructing the setup is what registers the binding.
	 */
	class ImageLayoutSetup : BindingSet() {
		init {
			// This is the dimension resource id passed through as is, not a pixel size. Only the
			// top, right and bottom inner margins receive it.
			val generalMargin = DimenIds.smallSpacing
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
				.bindTo(ResourceIds.listLayoutList)
		}
	}
}
