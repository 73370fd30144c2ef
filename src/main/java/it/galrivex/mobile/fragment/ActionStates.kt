package it.galrivex.mobile.fragment

import android.view.View
import app.databinding.BindingHost
import app.siren.actions.ListenerWrapperFactory
import it.galrivex.mobile.commonassets.model.SirenAction
import it.galrivex.mobile.commonassets.model.SirenNode

/**
 * A screen's actions switched off by name: a click on a view bound to a disabled action does
 * nothing until the action is enabled again.
 */
class ActionStates : ListenerWrapperFactory {
    private val disabled = HashSet<String>()

    fun disable(name: String) {
        disabled.add(name)
    }

    fun enable(name: String) {
        disabled.remove(name)
    }

    override fun wrap(
        host: BindingHost?, view: View?, sirenNode: SirenNode?, parentNode: SirenNode?,
        data: Map<String, String>?, delegate: View.OnClickListener?,
    ): View.OnClickListener = View.OnClickListener { v ->
        if ((sirenNode as? SirenAction)?.name !in disabled) delegate?.onClick(v)
    }
}
