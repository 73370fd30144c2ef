/*
 * A MaterialCardView that inflates a card layout into itself and looks up eight children: a badge,
 * an image, a title, a description, a used label, an enable button, a disable button and an
 * enabled icon. It turns on compat padding and sets its elevation from a dimension resource. It
 * then reports the card and all eight children through getViewElements, which builds the list on
 * the first call and reuses it after that.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Card with a badge, image, title, description, usage label, enable/disable buttons and an enabled icon.
 */
class ItemCardView : MaterialCardView, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemCardView, this)
    }

    /**
     * All eight lookups rely on the inflate above, and a field holds null if the layout has no
     * view with that id.
     */
    private val badge = findViewById<TextView>(ResourceIds.itemCardBadge)
    private val image = findViewById<ImageView>(ResourceIds.itemCardImage)
    private val title = findViewById<TextView>(ResourceIds.itemCardTitle)
    private val description = findViewById<TextView>(ResourceIds.itemCardDescription)
    private val usedLabel = findViewById<TextView>(ResourceIds.itemCardUsedLabel)
    private val buttonEnable = findViewById<MaterialButton>(ResourceIds.itemCardButtonEnable)
    private val buttonDisable = findViewById<MaterialButton>(ResourceIds.itemCardButtonDisable)
    private val enabledIcon = findViewById<ImageView>(ResourceIds.itemCardEnabledIcon)

    init {
        // Compat padding makes the card keep room inside its bounds for its shadow, so the
        // elevation set next stays visible; the elevation is in float pixels taken from
        // defaultSpacing.
        useCompatPadding = true
        elevation = this.context.resources.getDimension(DimenIds.defaultSpacing)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedViewElements == null) {
                // The keys follow the field names except for the image, which is keyed "this.img";
                // every child carries View.GONE, and only the card itself is View.VISIBLE.
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.badge", View.GONE, badge)
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.description", View.GONE, description)
                    .addAnnotation("this.usedLabel", View.GONE, usedLabel)
                    .addAnnotation("this.buttonEnable", View.GONE, buttonEnable)
                    .addAnnotation("this.buttonDisable", View.GONE, buttonDisable)
                    .addAnnotation("this.enabledIcon", View.GONE, enabledIcon)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
