/*
 * Inflates a layout resource into this ConstraintLayout, keeps its two text views and describes
 * the root and both views to the annotation framework through getViewElements. The init block runs
 * after whichever constructor was used, so every instance inflates, finds its children and sets
 * padding before getViewElements can run. The returned list holds references to those same view
 * objects.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CapitalLetterTitleLayout : ConstraintLayout, ViewElementsProvider {

	private val capitalLetters: TextView
	private val title: TextView

	/**
	 * Stays null until the first getViewElements call; after that it holds the list that every
	 * later call returns.
	 */
	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

	constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

	init {
		// Passing this as the root attaches the inflated children to this layout, which is why the
		// findViewById calls below must come after it.
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.capitalLetterTitleLayout, this)

		capitalLetters = findViewById(ResourceIds.capitalLetters)
		title = findViewById(ResourceIds.capitalLetterTitle)

		// getDimension gives pixels as a float and toInt truncates, so 16.75 px becomes 16. Only
		// left and right are padded; top and bottom are 0.
		val margin = context.resources.getDimension(DimenIds.defaultPadding).toInt()
		setPadding(margin, 0, margin, 0)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			// Each entry pairs an expression string with a View visibility constant and the view
			// it names: the root gets VISIBLE and both text views get GONE.
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.capitalLetters", View.GONE, capitalLetters)
				.addAnnotation("this.title", View.GONE, title)
				.build()
		}

		return cachedViewElements!!
	}
}
