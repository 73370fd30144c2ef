/*
 * Binds a header with a share button. The header's annotations are bound through the host. A tap
 * on the share button is passed to whichever fragment is on top when the tap happens, provided it
 * implements the nested ShareActionListener interface.
 */
package app.siren.binding

import android.view.View
import app.ui.views2.ShareHeaderView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ShareButtonBinding() : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        bindShareButton(binding, model as ShareHeaderView, parent, node as SirenNode, properties)
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindShareButton(binding, model as ShareHeaderView, parent, node, properties)
    }

    fun bindShareButton(
        binding: BindingHost,
        model: ShareHeaderView,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        super.bind(binding, model, parent, node, properties)
        val components = model.viewElements
        if (components != null) {
            // Annotations with the online expression "this", in any case, are skipped. Each other
            // one is bound against the node with the given parent.
            components.allAnnotations.forEach { annotation ->
                if (!annotation.onlineExpression.equals("this", ignoreCase = true)) {
                    binding.bindItem(annotation, parent, node)
                }
            }
        }

        model.shareButton.setOnClickListener { v: View ->
            onShareClick(binding, v)
        }
    }

    companion object {

        private fun onShareClick(
            binding: BindingHost,
            v: View
        ) {
            val currentFragment = binding.context.topFragment
            // The top fragment is looked up at tap time, not at bind time, and the tap is ignored
            // when that fragment does not implement the interface.
            if (currentFragment is ShareActionListener) {
                currentFragment.onShareRequested()
            }
        }
    }

    /**
     * A fragment implements this to receive share taps from this header.
     */
    interface ShareActionListener {
        fun onShareRequested()
    }
}
