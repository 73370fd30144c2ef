/*
 * Inflates a layout holding one RecyclerView into this ConstraintLayout, pads it horizontally and
 * describes the root and the list to the annotation framework through a cached list. The nested
 * ListLayoutSetup registers a recycler-list binding for the listLayoutList id. init also uses that
 * id to find the list field, so the binding and the field refer to the same view id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions as RecyclerListBinding

class ListLayout : ConstraintLayout, ViewElementsProvider {

	private val list: RecyclerView

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		// Must run before the lookup below, because findViewById searches the children this call
		// attaches.
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.listLayout, this)

		list = findViewById(ResourceIds.listLayoutList)

		// The pixel value is truncated, so 12.9 px gives 12 px on the left and right; top and
		// bottom stay 0.
		val margin = context.resources.getDimension(DimenIds.defaultPadding).toInt()
		setPadding(margin, 0, margin, 0)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.list", View.GONE, list)
				.build()
		}

		return cachedViewElements!!
	}

	class ListLayoutSetup : BindingSet() {
		init {
			val generalMargin = DimenIds.smallSpacing
			// Only the top, right and bottom inner margins are supplied, each as the smallSpacing
			// resource id rather than a resolved pixel size.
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
