/*
 * Builds a Material card from one inflated resource, holding a title, an expired label, an overlay
 * view, an image, a progress bar, a description and an expiry label. Corner radius and elevation
 * come from shared dimensions. Compat padding adds inner padding so the shadow is drawn inside the
 * card's bounds. getViewElements lists every child under a fixed name next to the card itself,
 * building the list on the first call and reusing it afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.ui.widget.toolbar.ProgressBarV2

class ExpirableCardView : MaterialCardView, ViewElementsProvider {

    private val title: TextView
    private val expiredLabel: TextView
    private val overlay: View
    private val image: ImageView
    private val progressBar: ProgressBarV2
    private val description: TextView
    private val expireOnLabel: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The children attach to the card itself, so the lookups that follow search this card's
        // own hierarchy.
        LayoutInflater.from(context).inflate(LayoutIds.expirableCard, this)
        title = findViewById(ViewIds.expirableCardTitle)
        expiredLabel = findViewById(ViewIds.expirableCardExpiredLabel)
        overlay = findViewById(ViewIds.expirableCardOverlay)
        image = findViewById(ViewIds.expirableCardImage)
        progressBar = findViewById(ViewIds.expirableCardProgress)
        description = findViewById(ViewIds.expirableCardDescription)
        expireOnLabel = findViewById(ViewIds.expirableCardExpireOnLabel)
        // Radius and elevation keep their float pixel values with no truncation.
        radius = context.resources.getDimension(DimenIds.cardRadius)
        elevation = context.resources.getDimension(DimenIds.cardElevation)
        useCompatPadding = true
        // These give full width and content height when a parent adds the card without passing its
        // own params.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.title", GONE, title)
            .addAnnotation("this.overlay", GONE, overlay)
            .addAnnotation("this.expiredLabel", GONE, expiredLabel)
            .addAnnotation("this.img", GONE, image)
            .addAnnotation("this.progressV2", GONE, progressBar)
            .addAnnotation("this.description", GONE, description)
            .addAnnotation("this.expireOnLabel", GONE, expireOnLabel)
            .build().also { elements = it }
}
