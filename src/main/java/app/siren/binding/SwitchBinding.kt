package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.SwitchSettingView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.ProfileNotificationsSettingsFragment

class SwitchBinding : SirenViewBinder<View, SirenNode>() {

    fun bindSwitch(dataBindingContext: BindingHost, component: SwitchSettingView, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        // Annotations whose onlineExpression matches "this" (compared ignoring case) are skipped.
        // Every other annotation is bound against sirenObject.
        component.viewElements?.getAllAnnotations()?.forEach { annotation ->
            if (!annotation.onlineExpression.equals("this", ignoreCase = true)) {
                dataBindingContext.bindItem(annotation, view, sirenObject)
            }
        }

        // Replaces any earlier listener on each bind, once the row's parts are bound one by one too
        // (a list binds them after this binding, and the switch's own binding resets the listener).
        // The toggle only reaches ensureNotificationsEnabled when topFragment returns a
        // ProfileNotificationsSettingsFragment.
        dataBindingContext.post {
            component.switch.setOnCheckedChangeListener { _, isChecked ->
                (dataBindingContext.context.topFragment as? ProfileNotificationsSettingsFragment)?.ensureNotificationsEnabled(isChecked)
            }
        }
    }

    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindSwitch(dataBindingContext, component as SwitchSettingView, view, sirenObject, data)
    }

    override fun configureModel(dataBindingContext: BindingHost, component: Any, view: View?, sirenObject: Any, data: Map<*, *>?) {
        bindSwitch(dataBindingContext, component as SwitchSettingView, view, sirenObject as SirenNode, data)
    }
}
