/*
 * Binds a siren node onto an ItemEditTextWithAction, whose text input and action button the host
 * binds to separate nodes. bindEditTextWithAction runs the base binding, then the two swaps, then
 * chains a focus listener onto the inner EditText.
 */
package app.binding2

import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.ItemEditTextWithAction
import android.view.View

class EditTextWithActionSirenBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindEditTextWithAction(
            binding,
            node as ItemEditTextWithAction,
            view,
            component as SirenNode,
            properties
        )
    }

    fun bindEditTextWithAction(
        binding: BindingHost,
        node: ItemEditTextWithAction,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        super.bind(binding, node, view, component, properties)
        // The text input is bound to the component itself, with the component's parent as parent.
        // The action button is bound to the "actionButton" child, with the component as its
        // parent.
        binding.swapItems(node.textInputLayout, node, component, component.parent)
        binding.swapItems(
            node.actionButton,
            node,
            component.getChildByName("actionButton"),
            component
        )

        // The listener present before this bind is kept and called first, so focus handling set
        // elsewhere still runs before the node hears of the change. If there is no EditText,
        // nothing is installed.
        val originalFocusChangeListener =
            node.textInputLayout.editText?.onFocusChangeListener
        node.textInputLayout.editText?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                originalFocusChangeListener?.onFocusChange(v, hasFocus)
                node.onFocusChanged(hasFocus)
            }
    }

    override fun bind(
        viewBinder: BindingHost,
        viewToSwap: View,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindEditTextWithAction(
            viewBinder,
            viewToSwap as ItemEditTextWithAction,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }
}
