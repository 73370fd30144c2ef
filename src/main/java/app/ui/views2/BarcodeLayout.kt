/*
 * Inflates the barcode layout into itself, keeps typed references to three of its views and
 * exposes them as a cached list of annotations. The init block runs for each constructor right
 * after the superclass constructor, so the fields are filled before getViewElements can read them.
 * The annotation paths mirror the nesting, placing the image and title under the container.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider as ViewElements
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class BarcodeLayout : ConstraintLayout, ViewElementsProvider {

	/**
	 * Starts null and is filled on the first getViewElements call; later calls return that same
	 * list, and setting it back to null forces a rebuild.
	 */
	var cachedViewElements: ViewAnnotationList? = null

	val barcodeContainer: LinearLayout
	val barcodeImage: ImageView
	val barcodeTitle: TextView

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(getContext()).inflate(LayoutIds.barcode, this)

		barcodeContainer = findViewById<LinearLayout>(ResourceIds.barcodeContainer)
		barcodeImage = findViewById<ImageView>(ResourceIds.barcodeImage)
		barcodeTitle = findViewById<TextView>(ResourceIds.barcodeTitle)
	}

	override fun getViewElements(): ViewElements.ViewAnnotationSet {
			if (cachedViewElements == null) {
				cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder
					.builder()
					.addAnnotation("this", 0, this)
					.addAnnotation("this.barcodeContainer", 8, barcodeContainer)
					.addAnnotation("this.barcodeContainer.barcodeImage", 8, barcodeImage)
					.addAnnotation("this.barcodeContainer.barcodeTitle", 8, barcodeTitle)
					.build()
			}

			return cachedViewElements!!
		}
}
