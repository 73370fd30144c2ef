/*
 * Constraint container that holds two service cards from an inflated layout, sized to full width
 * and content height with equal padding on all sides. getViewElements annotates the container as
 * VISIBLE and both cards as INVISIBLE. It caches that list after the first call.
 */
package app.ui.views2

import app.res.R

class ServiceCardsLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    val card1: it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3
    val card2: it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.cards_linear, this)
        card1 = findViewById(R.id.service_card_1)
        card2 = findViewById(R.id.service_card_2)
        // These params are typed for a FrameLayout parent, and a parent that adds this view with
        // its own params replaces them.
        layoutParams = android.widget.FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float and toInt truncates, so 16.8 px becomes 16 px.
        val padding = context.resources.getDimension(R.dimen.service_cards_padding).toInt()

        setPadding(padding, padding, padding, padding)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.card1", android.view.View.INVISIBLE, card1)
                    .addAnnotation("this.card2", android.view.View.INVISIBLE, card2)
                    .build()
            }
            return cachedElements!!
        }
}
