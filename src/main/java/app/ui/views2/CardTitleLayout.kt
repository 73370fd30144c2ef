/*
 * Inflates a card title resource into a ConstraintLayout holding a title text and a card number
 * text. It gives the view full-width, wrap-height params with horizontal margins. getViewElements
 * names the root and both texts, builds that list once and returns the cached list on later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class CardTitleLayout : ConstraintLayout, ViewElementsProvider {

    private val title: TextView
    private val cardNumber: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.cardTitle, this)

        title = findViewById(ViewIds.cardTitleTitle)
        cardNumber = findViewById(ViewIds.cardTitleCardNumber)

        // A parent that adds this view without passing its own params uses these, so the title
        // spans the parent's width and is as tall as its content.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        layoutParams.setMargins(horizontalPadding, 0, horizontalPadding, 0)
        this.layoutParams = layoutParams
        // The same dimension serves as both margin and padding, so with 16 pixels the texts sit 32
        // pixels in from each side of the parent.
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.title", GONE, title)
            .addAnnotation("this.cardNumber", GONE, cardNumber)
            .build().also { elements = it }
}
