/*
 * Binds a siren node onto an ActionButtonLayout and makes its inner button open the Android screen
 * for setting a new password. Both entry points cast their arguments and call bindButton.
 * bindButton runs the base binding first, then passes the layout's annotations to the host, then
 * sets the click listener.
 */
package app.binding2

import app.databinding.BindingHost
import app.ui.views2.ActionButtonLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat

class ButtonSirenBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindButton(binding, node as ActionButtonLayout, view, component as SirenNode, properties)
    }

    override fun bind(
        viewBinder: BindingHost,
        viewToSwap: View,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindButton(
            viewBinder,
            viewToSwap as ActionButtonLayout,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }

    fun bindButton(
        binding: BindingHost,
        node: ActionButtonLayout,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        super.bind(binding, node, view, component, properties)
        val widgetProperties = node.viewElements
        // viewElements may be null; then no annotations are bound, but the click listener is still
        // set. Annotations whose onlineExpression is "this", in any letter case, are skipped.
        if (widgetProperties != null) {
            widgetProperties.allAnnotations.forEach {
                if (!
                    it.onlineExpression.equals(
                        "this",
                        ignoreCase = true
                    )
                ) {
                    binding.bindItem(it, view, component)
                }
            }
        }
        // Each bind replaces the listener, so a click uses the host from the latest bind.
        node.button.setOnClickListener { openPasswordSettings(binding, it) }
    }

    private fun openPasswordSettings(
        binding: BindingHost,
        view: View?,
    ) {
        // The intent carries only the standard Android action for setting a new password. The
        // clicked view is not used, and request code 0 is passed with no options bundle.
        val intent = Intent().apply {
            action = "android.app.action.SET_NEW_PASSWORD"
        }

        ActivityCompat.startActivityForResult(
            binding.context,
            intent,
            0,
            null,
        )
    }
}
