/*
 * Binds a shared-users list item: the base Siren binding runs first, and then each view-element
 * annotation whose expression is not "this" is bound through the host. configureModel and bind
 * both cast the component to ItemShoppingListSharedUsersV1 and forward to bindSharedUsersList.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ItemShoppingListSharedUsersV1

class SharedUsersListBinding : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
            dataBindingContext: BindingHost,
            component: Any,
            componentView: View,
            sirenComponent: Any,
            options: Map<*, *>?
    ) {
        // The node is cast without a check, so a wrong type throws here.
        bindSharedUsersList(
                dataBindingContext,
                component as ItemShoppingListSharedUsersV1,
                componentView,
                sirenComponent as SirenNode,
                options
        )
    }

    fun bindSharedUsersList(
            dataBindingContext: BindingHost,
            componentM: ItemShoppingListSharedUsersV1,
            componentView: View,
            sirenComponentM: SirenNode,
            options: Map<*, *>?
    ) {
        // This uses super.bind because the overridden bind forwards back to this method, so
        // calling it would loop.
        super.bind(
                dataBindingContext,
                componentM,
                componentView,
                sirenComponentM,
                options
        )
        // Annotations pointing at "this" are skipped
        componentM.viewElements?.allAnnotations?.forEach {
            if (it.onlineExpression.equals("this", true).not()) {
                dataBindingContext.bindItem(it, componentView, sirenComponentM)
            }
        }
    }

    /**
     * The cast fails with an exception if the framework hands over a different view type.
     */
    override fun bind(
            dataBindingContext: BindingHost,
            component: View,
            componentView: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?
    ) {
        this.bindSharedUsersList(
                dataBindingContext,
                component as ItemShoppingListSharedUsersV1,
                componentView,
                sirenComponent,
                options
        )
    }
}
