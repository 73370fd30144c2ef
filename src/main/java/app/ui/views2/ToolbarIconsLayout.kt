/*
 * Builds a toolbar header with a surtitle, a title and a row container holding four circled
 * toolbar buttons, all inflated from the toolbar icons layout into this ConstraintLayout. Init
 * only binds the views and sets no text, icons or listeners, so callers fill them through the
 * public fields. getViewElements reports the header texts at the top level and the four buttons
 * under this.iconsContainer, building the list once.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.galrivex.mobile.ui.widget.toolbar.ItemToolbarCircledButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class ToolbarIconsLayout : ConstraintLayout, ViewElementsProvider {

	var cachedViewElements: ViewAnnotationList? = null

	val surTitle: TextView
	val title: TextView
	val iconsContainer: LinearLayout

	/**
	 * The four buttons are looked up individually by id rather than read from the children of
	 * iconsContainer, so their order in the layout does not matter here.
	 */
	val iconVirtualReceipts: ItemToolbarCircledButton
	val iconShoppingList: ItemToolbarCircledButton
	val iconNotification: ItemToolbarCircledButton
	val itemProfile: ItemToolbarCircledButton

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	/**
	 * Runs for each of the three constructors after the superclass is set up, which is why the
	 * vals can be assigned here exactly once.
	 */
	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.toolbarIcons, this)

		surTitle = findViewById<TextView>(ResourceIds.toolbarSurTitle)
		title = findViewById<TextView>(ResourceIds.toolbarTitle)
		iconsContainer = findViewById<LinearLayout>(ResourceIds.iconsContainer)

		iconVirtualReceipts = findViewById<ItemToolbarCircledButton>(ResourceIds.iconVirtualReceipts)
		iconShoppingList = findViewById<ItemToolbarCircledButton>(ResourceIds.iconShoppingList)
		iconNotification = findViewById<ItemToolbarCircledButton>(ResourceIds.iconNotification)
		itemProfile = findViewById<ItemToolbarCircledButton>(ResourceIds.itemProfile)
	}

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.surTitle", 8, surTitle)
					.addAnnotation("this.title", 8, title)

					.addAnnotation("this.iconsContainer", 8, iconsContainer)
					.addAnnotation(
						"this.iconsContainer.iconVirtualReceipts",
						8,
						iconVirtualReceipts
					)
					.addAnnotation(
						"this.iconsContainer.iconShoppingList",
						8,
						iconShoppingList
					)
					.addAnnotation(
						"this.iconsContainer.iconNotification",
						8,
						iconNotification
					)
					.addAnnotation("this.iconsContainer.itemProfile", 8, itemProfile)

					.build()
			}

			return cachedViewElements!!
		}
}
