/*
 * Builds a full-width contact card by inflating ResourceIds.contactCard into this ConstraintLayout
 * and keeping its four child views as fields. init also sets the card's own layout params and
 * horizontal padding, so a parent that adds it without params keeps that sizing. getViewElements
 * caches one annotation list in which the card is paired with View.VISIBLE and each child with
 * View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ContactCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    val name: TextView
    val email: TextView
    val tag: TextView
    val button: TextView

    init {
        // Every findViewById below depends on this inflate having attached the children first.
        inflate(context, ResourceIds.contactCard, this)

        name = findViewById(ResourceIdsPrimary.contactCardName)
        email = findViewById(ResourceIdsPrimary.contactCardEmail)
        tag = findViewById(ResourceIdsPrimary.contactCardTag)
        button = findViewById(ResourceIdsPrimary.contactCardButton)

        // A parent calling addView without its own params keeps these, giving full width and
        // content height; params passed to addView replace them.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // getDimension returns pixels as a float, and toInt truncates it, so 16.75 px becomes 16
        // px of padding on each side.
        val m = context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        setPadding(m, 0, m, 0)
    }

    /**
     * Builds the list only on the first call; name, email, button and tag are vals fixed in init,
     * so the cached list stays valid.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.name", View.GONE, name)
                    .addAnnotation("this.email", View.GONE, email)
                    .addAnnotation("this.button", View.GONE, button)
                    .addAnnotation("this.tag", View.GONE, tag)
                    .build()
        }
        return elements
    }
}
