/*
 * A card that shows a name text and a modify button from the editable name card layout, styled in
 * its init block and described through a cached annotation list. The name entry carries 0, like
 * the card itself, while the modify button carries 8.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class EditableNameCardView : MaterialCardView, ViewElementsProvider {

	var cachedViewElements: ViewAnnotationList? = null

	val name: TextView
	val modifyButton: MaterialButton

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.editableNameCard, this)

		name = findViewById<TextView>(ResourceIds.editableName)
		modifyButton = findViewById<MaterialButton>(ResourceIds.editableModify)

		// getDimension returns the resource in pixels as a float, which the card uses directly as
		// its corner radius.
		radius = context.resources.getDimension(DimenIds.cardRadius)
		outlineProvider = null
		// Gives a default of full width and content height. addView without explicit params keeps
		// these, while params supplied by a parent or inflater replace them.
		layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT
		)
	}

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.name", 0, name)
					.addAnnotation("this.modify", 8, modifyButton)
					.build()
			}

			return cachedViewElements!!
		}
}
