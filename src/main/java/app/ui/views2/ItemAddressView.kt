/*
 * A ConstraintLayout for an item's name, address and opened-time row that inflates its layout and
 * sets full-width, content-height layout params and horizontal content padding. It stores no child
 * fields and looks the three children up by id only when the element list is first built, then
 * caches that list. The companion holds ItemOpenedTimeBindings, which pairs a ViewGroupBinder with
 * the ItemOpenedTime class.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder
import it.galrivex.mobile.ui.widget.toolbar.ItemOpenedTime

class ItemAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ViewElementsProvider {
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemAddressLayout, this)
        // These params are assigned in init, so a parent that sets its own params when adding the
        // view may replace them.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val hPadding = (context.resources.getDimension(DimenIds.contentPaddingHorizontal)).toInt()
        // Vertical padding is zero; only the horizontal dimension, truncated to whole pixels, is
        // applied on both sides.
        setPadding(hPadding, 0, hPadding, 0)
    }

    private var elements: ViewAnnotationList? = null

    // Built on first request and cached afterwards.
    override fun getViewElements(): ViewAnnotationSet {
        return (
            if (elements == null) {
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", ViewGroup.VISIBLE, this)
                    .addAnnotation("this.name", ViewGroup.VISIBLE, findViewById(ResourceIds.itemAddressName))
                    .addAnnotation("this.address", ViewGroup.VISIBLE, findViewById(ResourceIds.itemAddressAddress))
                    .addAnnotation("this.itemOpenedTimeToolbar", ViewGroup.GONE, findViewById(ResourceIds.itemAddressOpenedTime))
                    .build()
                    .also { elements = it }
            } else {
                elements
            }
        )!!

    }

    companion object {
        class ItemOpenedTimeBindings : BindingSet() {
            init {
                createItem(ViewGroupBinder())
                    .forViewClass(ItemOpenedTime::class.java)
            }
        }
    }
}
