/*
 * Inflates an openable card layout into a Material card and keeps references to its surtitle,
 * name, opened icon, opened label and icon views. The card is styled the same way as
 * CardContainerView. getViewElements lazily builds one annotation list, with the card itself under
 * 0 and each of the five child views under View.GONE, and caches it for later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

/**
 * Openable Card View - displays information with a clickable area
 */
class OpenableCardView : MaterialCardView, ViewElementsProvider {
    private var cachedElements: ViewAnnotationList? = null
    private val surTitle: TextView
    private val name: TextView
    private val openedIcon: ImageView
    private val openedLabel: TextView
    private val icon: AppCompatImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating into this card attaches the layout as its child, so the findViewById calls
        // that follow can resolve the five ids. Each id must exist in the layout, since the fields
        // are non-null.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.openableCardLayout, this)

        surTitle = findViewById(ResourceIds.openableCardSurTitle)
        name = findViewById(ResourceIds.openableCardName)
        openedIcon = findViewById(ResourceIds.openableCardOpenedIcon)
        openedLabel = findViewById(ResourceIds.openableCardOpenedLabel)
        icon = findViewById(ResourceIds.openableCardIcon)
        
        // Set card view radius and elevation
        radius = context.resources.getDimension(DimenIds.cardCornerRadius)
        elevation = context.resources.getDimension(DimenIds.cardElevation)
        // Compat padding adds inner padding so that the elevation shadow is drawn inside the
        // card's bounds.
        useCompatPadding = true
        
        // Set layout params
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }


    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .addAnnotation("this.surTitle", View.GONE, surTitle)
                    .addAnnotation("this.name", View.GONE, name)
                    .addAnnotation("this.openedIcon", View.GONE, openedIcon)
                    .addAnnotation("this.openedLabel", View.GONE, openedLabel)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
        }
        // Cannot be null here, because the branch above assigns it whenever it was still empty.
        return cachedElements!!
    }
}
