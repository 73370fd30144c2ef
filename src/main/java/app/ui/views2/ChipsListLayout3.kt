/*
 * Hosts a single RecyclerView inflated from the chips list layout and exposes it both as chipsList
 * and through the list alias. The nested ChipsListSetup binding set targets the same view id that
 * init looks up. getViewElements builds its two-entry annotation list once and then reuses it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import navigation.tabbar.ViewElementsOptions as TabBarItem

class ChipsListLayout3 : ConstraintLayout, ViewElementsProvider {

	/**
	 * Registers one item built from tab-bar options, with two true flags, a null and the tab item
	 * size dimension in all three size slots, and ties it to the chipsList view id.
	 */
	class ChipsListSetup : BindingSet() {
		init {
			createItem(
				TabBarItem(
					true,
					true,
					null,
					DimenIds.tabItemSize,
					DimenIds.tabItemSize,
					DimenIds.tabItemSize
				)
			).setViewId(ResourceIds.chipsList)
		}
	}

	var cachedViewElements: ViewAnnotationList? = null

	val chipsList: RecyclerView

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.chipsList, this)

		chipsList = findViewById<RecyclerView>(ResourceIds.chipsList)
	}

	val list: RecyclerView get() = chipsList

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.chipsList", 8, chipsList)
					.build()
			}

			return cachedViewElements!!
		}
}
