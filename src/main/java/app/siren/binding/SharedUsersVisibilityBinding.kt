/*
 * Binds a SharedUsersView and shows or hides its container according to the entity's shared
 * circle. configureModel and bind both route to bindSharedUsers. That method runs the base binding
 * and binds all view-element annotations before it inspects the node. Only entity nodes reach the
 * visibility step.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.SharedUsersView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class SharedUsersVisibilityBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(dataBindingContext: BindingHost, component: Any, componentView
    : View, sirenComponent: Any, options: Map<*, *>?) {
        bindSharedUsers(dataBindingContext, component as SharedUsersView, componentView, sirenComponent as SirenNode, options)
    }

    fun bindSharedUsers(
            dataBindingContext: BindingHost,
            sharedUsersView : SharedUsersView,
            view: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?

    ) {
        super.bind(dataBindingContext, sharedUsersView, view, sirenComponent, options)
        // Annotations are bound before the entity check, so a non-entity node still has them
        // bound.
        dataBindingContext.bindAll(sharedUsersView.viewElements?.allAnnotations, view, sirenComponent)
        val entity = sirenComponent as? SirenEntity ?: return
        // The search takes the first embedded entity that has any class type containing
        // "circleSharedItem" as a substring.
        val circleSharedItem = entity.embeddedEntities.find { e -> e.classType.any { it.contains("circleSharedItem")} }

        // The container is shown only when the shared circle has members
        if (circleSharedItem?.embeddedEntities.isNullOrEmpty()) {
            sharedUsersView.sharedUsersContainer.visibility = View.GONE
        } else {
            sharedUsersView.sharedUsersContainer.visibility = View.VISIBLE
        }
    }

    override fun bind(dataBindingContext: BindingHost, component: View, componentView
    : View, sirenComponent: SirenNode, options: Map<*, *>?) {

        bindSharedUsers(dataBindingContext, component as SharedUsersView, componentView, sirenComponent, options)

    }


}
