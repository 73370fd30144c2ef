/*
 * Inflates card_number_layout into a LinearLayout and keeps references to the card number label
 * and the show/hide button. Only the layout and the label are listed in its view annotations, so
 * the button can be reached only through its property.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.R
import app.res.ResourceIds

class CardNumberLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    var visibleCardNumber: TextView? = null
    var showHideButton: ImageView? = null
    private var viewElements: ViewAnnotationList? = null

    init {
        initialize()
    }

    /**
     * Runs once from init; either reference stays null if the inflated layout lacks its id, since
     * findViewById returns null in that case.
     */
    fun initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_number_layout, this)
        visibleCardNumber = findViewById(ResourceIds.cardNumberLabel)
        showHideButton = findViewById(ResourceIds.showHideButton)

    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.cardContainer.cardNumberLabel", 0, visibleCardNumber)
                .build()
        }
        return viewElements!!
    }

}
