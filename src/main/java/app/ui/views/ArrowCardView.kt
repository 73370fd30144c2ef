/*
 * Inflates a card layout into this ConstraintLayout and keeps its title, subtitle, arrow image and
 * shared icon row as public view fields. Construction runs init(), which inflates the layout,
 * finds each child by id and sets the card's corner radius and elevation from dimension resources.
 * getViewElements then builds, once, a list that pairs a dotted path and a visibility constant
 * with each of those views. That list is only complete if init() has filled the fields first.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import com.google.android.material.card.MaterialCardView

class ArrowCardView : ConstraintLayout, ViewElementsProvider {
    /**
     * These fields are declared above the init block so their null initializers run before init()
     * assigns them. If they were moved below it, every field would be reset to null after
     * inflation.
     */
    var cardContainer: MaterialCardView? = null
    var title: TextView? = null
    var subTitle: TextView? = null
    var arrowImg: ImageView? = null
    var sharedContainer: LinearLayout? = null
    var sharedIcon: ImageView? = null
    var sharedText: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        init()
    }

    private var elements: ViewAnnotationList? = null
    /**
     * The list is built on the first call and cached in elements. It holds the view references
     * current at that moment, so reassigning a field later does not change the returned set.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.cardContainer", View.GONE, cardContainer)
                .addAnnotation("this.cardContainer.title", View.GONE, title)
                .addAnnotation("this.cardContainer.subTitle", View.GONE, subTitle)
                .addAnnotation("this.cardContainer.arrowImg", View.GONE, arrowImg)
                .addAnnotation(
                    "this.cardContainer.sharedContainer", View.INVISIBLE, sharedContainer
                )
                .addAnnotation(
                    "this.cardContainer.sharedContainer.sharedIcon",
                    View.INVISIBLE,
                    sharedIcon
                )
                .addAnnotation(
                    "this.cardContainer.sharedContainer.sharedText",
                    View.INVISIBLE,
                    sharedText
                )
                .build()
        }
        return elements!!
    }

    private fun init() {
        val inflater = LayoutInflater.from(getContext())
        // With this as root, the inflated children attach directly under this ConstraintLayout,
        // which is why findViewById on this finds them.
        inflater.inflate(R.layout.card_view, this)

        // findViewById returns null for an id that is absent from the inflated layout, hence the
        // nullable fields and the ?.let guards below.
        cardContainer = findViewById<MaterialCardView>(R.id.cardContainer)
        title = findViewById<TextView>(R.id.cardTitle)
        subTitle = findViewById<TextView>(R.id.subTitle)
        arrowImg = findViewById<ImageView>(R.id.arrowImg)
        sharedContainer = findViewById<LinearLayout>(R.id.sharedContainer)
        sharedIcon = findViewById<ImageView>(R.id.sharedIcon)
        sharedText = findViewById<TextView>(R.id.sharedText)

        cardContainer?.let {
            // getDimension returns the resource already converted to pixels as a Float.
            it.radius =
                context.getResources().getDimension(R.dimen.card_corner_radius)
        }
        cardContainer?.let {
            it.elevation =
                context.getResources().getDimension(R.dimen.card_elevation)
        }
    }
}
