/*
 * Renders a receipt as a material card inside a padded ConstraintLayout, with a title, three label
 * and value pairs for id, date and status, and two buttons. Init inflates the receipt card layout,
 * looks up all ten views, then styles the card and pads the outer layout. getViewElements reports
 * the card under the path this.container and every other view beneath it, building that list only
 * once.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class ReceiptCardView : ConstraintLayout, ViewElementsProvider {

	var cachedViewElements: ViewAnnotationList? = null

	val card: MaterialCardView
	val title: TextView
	val idLabel: TextView
	val idValue: TextView
	val dateLabel: TextView
	val dateValue: TextView
	val statusLabel: TextView
	val statusValue: TextView

	val button: MaterialButton
	val secondButton: MaterialButton

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.receiptCard, this)

		card = findViewById<MaterialCardView>(ResourceIds.receiptCard)
		title = findViewById<TextView>(ResourceIds.receiptTitle)
		idLabel = findViewById<TextView>(ResourceIds.receiptIdLabel)
		idValue = findViewById<TextView>(ResourceIds.receiptIdValue)
		dateLabel = findViewById<TextView>(ResourceIds.receiptDateLabel)
		dateValue = findViewById<TextView>(ResourceIds.receiptDateValue)
		statusLabel = findViewById<TextView>(ResourceIds.receiptStatusLabel)
		statusValue = findViewById<TextView>(ResourceIds.receiptStatusValue)

		button = findViewById<MaterialButton>(ResourceIds.receiptButton)
		secondButton = findViewById<MaterialButton>(ResourceIds.receiptSecondButton)

		// Radius and elevation are read in pixels and set on the inner card; the outer
		// ConstraintLayout itself gets no radius or elevation.
		card.radius = context.resources.getDimension(DimenIds.cardRadius)
		card.elevation = context.resources.getDimension(DimenIds.cardElevation)

		// toInt truncates the pixel value, so 40.5 px becomes 40. The result insets the card on
		// the left and right, while top and bottom padding stay 0.
		val sidePadding = context.resources.getDimension(DimenIds.sideSpacing).toInt()
		this.setPadding(sidePadding, 0, sidePadding, 0)
	}

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				// Every child label starts with this.container, so consumers see the title, the
				// pairs and the buttons as nested in the card even though the fields here are
				// flat. All children carry 8 and only the root carries 0.
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.container", 8, card)

					.addAnnotation("this.container.title", 8, title)

					.addAnnotation("this.container.idLabel", 8, idLabel)
					.addAnnotation("this.container.idValue", 8, idValue)

					.addAnnotation("this.container.dateLabel", 8, dateLabel)
					.addAnnotation("this.container.dateValue", 8, dateValue)

					.addAnnotation("this.container.statusLabel", 8, statusLabel)
					.addAnnotation("this.container.statusValue", 8, statusValue)

					.addAnnotation("this.container.button", 8, button)
					.addAnnotation("this.container.secondButton", 8, secondButton)

					.build()
			}

			return cachedViewElements!!
		}
}
