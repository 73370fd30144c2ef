/*
 * Binds a quantity stepper to a Siren node. After the base binding and the annotation binding, it
 * copies properties into the parent context and shows one to four caption/field pairs to match the
 * current quantity. It wires the minus and plus buttons to step the counter text within the
 * "itemQuantity" child's limits. When the node has a "uniqueID", the counter text is mirrored into
 * the host cache under that id. A text watcher then keeps the cache, the visible field pairs and a
 * spoken announcement in step with each edit. The buttons only change the text; the watcher does
 * the rest.
 */
package app.siren.binding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.siren2.SirenBindings
import app.ui.views.QuantityStepperView
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.ParseUtils
import it.galrivex.mobile.commonassets.util.StringUtils
import java.util.WeakHashMap

class QuantitySelectorBinding : SirenViewBinder<QuantityStepperView, SirenNode>() {

    /**
     * Set on each bind and read by getLabelText, so it must be assigned before the first
     * visibility update below.
     */
    var uniqueId: String? = null

    /**
     * Holds the watcher last attached to each counter view so a rebind can detach it; weak keys
     * let a discarded view be collected along with its entry.
     */
    private val counterWatchers = WeakHashMap<View, TextWatcher>()

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: QuantityStepperView,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)
        val viewElements = component.viewElements
        dataBindingContext.bindAll(
            viewElements?.getAllAnnotations(),
            htmlUI,
            sirenObject
        )
        dataBindingContext.parent?.let { SirenBindings.copyProperties(dataBindingContext, it) }
        val entity = sirenObject as SirenEntity
        uniqueId = entity.properties["uniqueID"]


        // The starting quantity comes from the cache, or else from the label text. Text that isn't
        // a whole number gives -44, which falls to the branch hiding every field.
        updateFieldVisibility(ParseUtils.parseInt(getLabelText(dataBindingContext, sirenObject), -44), component)

        // Parsa i valori maxQuantity e minQuantity all'avvio
        val resolve = dataBindingContext.context.spathExecuter.resolve(sirenObject, "itemQuantity")
        var maxQuantity: Int? = null
        var minQuantity: Int? = null
        // Without the child, or with a limit that isn't a whole number, that limit stays null and
        // the buttons fall back to the defaults below.
        val child = resolve as SirenEntity?
        if (child != null) {
            maxQuantity = child.properties?.get("maxQuantity")?.toIntOrNull()
            minQuantity = child.properties?.get("minQuantity")?.toIntOrNull()
        }

        component.buttonMinus.setOnClickListener { view ->
            var currentValue = component.counterTxt.text.toString()
            // When counterTxt does not hold a whole number, including empty text, the tap is
            // ignored.
            var value = currentValue.toIntOrNull() ?: return@setOnClickListener

            // With minQuantity 2, text "3" becomes "2" and a further tap leaves "2"; a value
            // already below the minimum is left as is.
            if (minQuantity != null) {
                if (value > minQuantity) {
                    value--
                }
            } else {
                // Se non c'è un minimo, blocca a 0 (assumendo che 0 sia il minimo predefinito)
                if (value > 0) {
                    value--
                }
            }
            component.counterTxt.setText(value.toString())
        }

        // Gestisci il clic sul bottone "+"
        component.buttonPlus.setOnClickListener { view ->
            var currentValue = component.counterTxt.text.toString()
            var value = currentValue.toIntOrNull() ?: return@setOnClickListener

            // Without maxQuantity the count grows without a cap; with maxQuantity 5, "5" stays
            // "5".
            if (maxQuantity != null) {
                if (value < maxQuantity) {
                    value++
                }
            } else {
                value++
            }
            component.counterTxt.setText(value.toString())
        }

        // Detaching the previous watcher before adding a new one keeps repeated binds of the same
        // view from stacking watchers that would each write the cache and announce. When uniqueId
        // is null, the old watcher is removed and none replaces it.
        counterWatchers.remove(component.counterTxt)?.let { component.counterTxt.removeTextChangedListener(it) }

        uniqueId?.let { id ->
            dataBindingContext.cache.putValue(id, component.counterTxt.text.toString())

            // Aggiungi un TextWatcher per rilevare le modifiche nel campo counterTxt
            component.counterTxt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Each change is parsed again, so non-numeric or empty text is cached as "-44" and
                // hides all field pairs.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val value = ParseUtils.parseInt(s.toString(), -44)
                    dataBindingContext.cache.putValue(id, value.toString())
                    updateFieldVisibility(value, component)
                }
                override fun afterTextChanged(s: Editable?) {
                    AccessibilityHelper.sendAnnouncement(dataBindingContext.context, "Quantità " + s)
                }
            }.also { counterWatchers[component.counterTxt] = it })
        }
    }

    private fun getLabelText(dataBindingContext: BindingHost, sirenUI: SirenNode) : String{
        // Returns the cached value for uniqueId when it is not blank. Otherwise it returns the
        // label's text, or an empty string when the path does not resolve or has no text, so the
        // result is never null.
        var def = dataBindingContext.cache.getFieldValue(uniqueId)
        if (StringUtils.isBlank(def)) {
            // cache non popolata, fallback
            val labelQuantityEntity =
                dataBindingContext.context.spathExecuter.resolve(
                    sirenUI,
                    "this.itemQuantity.container.labelQuantity"
                ) as SirenEntity?

            def = labelQuantityEntity?.properties?.get("text")?:""
        }
        return def!!
    }

    private fun updateFieldVisibility(value: Int, component: QuantityStepperView) {
        // Branches are tried in order, so the range branch only sees values of 4 or more. Zero,
        // negatives and the -44 fallback reach the last branch, which also hides the subtitle.
        when {
            value == 1 -> {
                component.subtitleTxt.visibility = View.VISIBLE
                component.captionTxt1.visibility = View.VISIBLE
                component.fieldTxt1.visibility = View.VISIBLE
                component.captionTxt2.visibility = View.GONE
                component.fieldTxt2.visibility = View.GONE
                component.captionTxt3.visibility = View.GONE
                component.fieldTxt3.visibility = View.GONE
                component.captionTxt4.visibility = View.GONE
                component.fieldTxt4.visibility = View.GONE
            }
            value == 2 -> {
                component.subtitleTxt.visibility = View.VISIBLE
                component.captionTxt1.visibility = View.VISIBLE
                component.fieldTxt1.visibility = View.VISIBLE
                component.captionTxt2.visibility = View.VISIBLE
                component.fieldTxt2.visibility = View.VISIBLE
                component.captionTxt3.visibility = View.GONE
                component.fieldTxt3.visibility = View.GONE
                component.captionTxt4.visibility = View.GONE
                component.fieldTxt4.visibility = View.GONE
            }
            value == 3 -> {
                component.subtitleTxt.visibility = View.VISIBLE
                component.captionTxt1.visibility = View.VISIBLE
                component.fieldTxt1.visibility = View.VISIBLE
                component.captionTxt2.visibility = View.VISIBLE
                component.fieldTxt2.visibility = View.VISIBLE
                component.captionTxt3.visibility = View.VISIBLE
                component.fieldTxt3.visibility = View.VISIBLE
                component.captionTxt4.visibility = View.GONE
                component.fieldTxt4.visibility = View.GONE
            }
            value in 3..Int.MAX_VALUE -> {
                component.subtitleTxt.visibility = View.VISIBLE
                component.captionTxt1.visibility = View.VISIBLE
                component.fieldTxt1.visibility = View.VISIBLE
                component.captionTxt2.visibility = View.VISIBLE
                component.fieldTxt2.visibility = View.VISIBLE
                component.captionTxt3.visibility = View.VISIBLE
                component.fieldTxt3.visibility = View.VISIBLE
                component.captionTxt4.visibility = View.VISIBLE
                component.fieldTxt4.visibility = View.VISIBLE
            }
            else -> {
                component.captionTxt1.visibility = View.GONE
                component.fieldTxt1.visibility = View.GONE
                component.captionTxt2.visibility = View.GONE
                component.fieldTxt2.visibility = View.GONE
                component.captionTxt3.visibility = View.GONE
                component.fieldTxt3.visibility = View.GONE
                component.captionTxt4.visibility = View.GONE
                component.fieldTxt4.visibility = View.GONE
                component.subtitleTxt.visibility = View.GONE
            }
        }
    }

    companion object
}
