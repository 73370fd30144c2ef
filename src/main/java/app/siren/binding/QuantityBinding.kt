/*
 * Binds a quantity selector to a Siren entity. The minus and plus buttons change the number shown
 * in the label, bounded by the optional minQuantity and maxQuantity properties. When the entity
 * has a uniqueID, the label's text is kept in the binding host's cache under that key, and each
 * change is announced for accessibility. Each bind replaces the text watcher left by the previous
 * bind on the same label.
 */
package app.siren.binding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import java.util.WeakHashMap
import app.databinding.BindingHost
import app.ui.views2.QuantitySelectorLayout
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class QuantityBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * Weak keys let a label's watcher be found again on the next bind without this map keeping the
     * label alive.
     */
    private val quantityWatchers = WeakHashMap<View, TextWatcher>()

    fun bindQuantity(dataBindingContext: BindingHost, component: QuantitySelectorLayout, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        val entity = sirenObject as SirenEntity
        val properties = entity.properties

        val maxQuantity = properties?.get("maxQuantity")?.toInt()
        val minQuantity = properties?.get("minQuantity")?.toInt()
        val uniqueID = properties?.get("uniqueID")

        component.buttonMinus.setOnClickListener {
            // The label text is the only store of the count. When it does not hold a whole number,
            // including empty text, the tap is ignored.
            var quantity = component.labelQuantity.getText().toString().toIntOrNull() ?: return@setOnClickListener

            // Without minQuantity the floor is 0. With minQuantity 1 and the label at 1, the tap
            // leaves 1. The text is still set again even when it has not changed, which fires the
            // watcher and the announcement.
            if ( if (minQuantity != null)
                quantity > minQuantity
            else quantity > 0 ) {
                quantity--
            }

            component.labelQuantity.setText(quantity.toString())
        }

        component.buttonPlus.setOnClickListener {
            var quantity = component.labelQuantity.getText().toString().toIntOrNull() ?: return@setOnClickListener

            // Without maxQuantity there is no upper limit. With maxQuantity 5 and the label at 5,
            // the count stays at 5.
            if (if (maxQuantity != null)
                    quantity < maxQuantity
                else true) {
                quantity++
            }

            component.labelQuantity.setText(quantity.toString())
        }

        // The old watcher is removed before anything else so watchers do not pile up across binds.
        // This also happens when uniqueID is null, which leaves the label with no watcher at all.
        quantityWatchers.remove(component.labelQuantity)?.let { component.labelQuantity.removeTextChangedListener(it) }

        if (uniqueID != null) {
            // The cache is filled with the current text straight away, so the key holds a value
            // before the user changes anything.
            dataBindingContext.cache.put(uniqueID, component.labelQuantity.text.toString())

            component.labelQuantity.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                        dataBindingContext.cache.put(uniqueID, charSequence.toString())
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        AccessibilityHelper.sendAnnouncement(dataBindingContext.context, "Quantità $editable")
                    }
                }.also { quantityWatchers[component.labelQuantity] = it }
            )
        }
    }

    override fun bind(bindingContext: BindingHost, target: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindQuantity(bindingContext, target as QuantitySelectorLayout, view, sirenObject, data)
    }

    override fun configureModel(bindingContext: BindingHost, target: Any, view: View?, item: Any, data: Map<*, *>?) {
        bindQuantity(bindingContext, target as QuantitySelectorLayout, view, item as SirenNode, data)
    }

    companion object
}
