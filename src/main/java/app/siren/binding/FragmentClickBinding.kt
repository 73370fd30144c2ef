/*
 * Wires a button so its annotations are bound to the current Siren node and a tap flips the host's
 * top fragment. bind does the annotation binding first, then installs the click listener that
 * calls reloadFragment.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.ButtonView2
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.VoucherDetailsFlipFragment

class FragmentClickBinding: SirenViewBinder<ButtonView2, SirenNode>()  {

    override fun bind(dataBindingContext: BindingHost, component: ButtonView2, menuView: View?, sirenObject: SirenNode, bindOptions: Map<*, *>?) {
        super.bind(dataBindingContext, component, menuView, sirenObject, bindOptions)

        // Annotations whose expression is "this", compared ignoring case, are left out; the rest
        // go to bindItem with the same menu view and node.
        component.viewElements?.allAnnotations?.forEach {
            if (!it.onlineExpression.equals("this", true)) {
                dataBindingContext.bindItem(it, menuView, sirenObject)
            }
        }

        // Each bind installs a fresh listener, replacing the button's previous one.
        component.setOnClickListener { v ->
            reloadFragment(dataBindingContext,v)
        }
    }

    private fun reloadFragment(context: BindingHost, view: View) {
        val baseFragment = context.context.topFragment
        // The click flips only when the host's top fragment is a VoucherDetailsFlipFragment.
        // Otherwise it does nothing.
        if (baseFragment is VoucherDetailsFlipFragment){
            baseFragment.flip()
        }
    }
}
