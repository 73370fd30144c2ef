package app.ui.binding2

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

/**
 * Binds a toolbar action button (the search bar's right action button) to its entity: a click
 * runs the entity's action.
 */
class ToolbarActionBinding : SirenViewBinder<View, SirenNode>() {

    override fun bind(host: BindingHost, view: View, rootView: View?, node: SirenNode, state: Map<*, *>?) {
        super.bind(host, view, rootView, node, state)
        view.setOnClickListener(host.state.createClickListener(host, view, node, node.parent, emptyMap()))
    }
}
