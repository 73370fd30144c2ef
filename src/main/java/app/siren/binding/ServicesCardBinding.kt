/*
 * Binds a services card item by running the inherited card binding and then binding the item's
 * view-element annotations. The three overridden entry points — configureModel, bindCardModel and
 * bind — all cast the component to ItemServicesCardSingleV3 and route to bindViewElements.
 * bindViewElements therefore carries the real work, while each entry point only forwards its
 * arguments.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.commonassets.databinding.binding.CardBinding
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3

class ServicesCardBinding : CardBinding() {

    override fun configureModel(
            dataBindingContext: BindingHost,
            component: Any,
            componentView: View,
            sirenComponent: Any,
            options: Map<*, *>?
    ) {
        this.bindViewElements(
                dataBindingContext,
                component as ItemServicesCardSingleV3,
                componentView,
                sirenComponent as SirenNode,
                options
        )
    }

    /**
     * This override redirects into bindViewElements, so the card's own model binding is reached
     * only through the super call there.
     */
    override fun bindCardModel(
            dataBindingContext: BindingHost,
            component: MaterialCardView,
            componentView: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?
    ) {
        this.bindViewElements(
                dataBindingContext,
                component as ItemServicesCardSingleV3,
                componentView,
                sirenComponent,
                options
        )
    }

    override fun bind(
            dataBindingContext: BindingHost,
            component: View,
            componentView: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?
    ) {
        this.bindViewElements(
                dataBindingContext,
                component as ItemServicesCardSingleV3,
                componentView,
                sirenComponent,
                options
        )
    }

    fun bindViewElements(
            dataBindingContext: BindingHost,
            componentM: ItemServicesCardSingleV3,
            componentView: View,
            sirenComponentM: SirenNode,
            options: Map<*, *>?
    ) {
        // This must be super.bindCardModel, not the overridden version: the override routes back
        // into this method and would recurse without end.
        super.bindCardModel(dataBindingContext, componentM, componentView, sirenComponentM, options)

        // Annotations pointing at "this" are skipped
        componentM.viewElements?.allAnnotations?.forEach {
            // The test ignores case, so "THIS" is skipped too. Each remaining annotation is bound
            // against the card view and its node.
            if (it.onlineExpression.equals("this", true).not()) {
                dataBindingContext.bindItem(it, componentView, sirenComponentM)
            }
        }
    }
}
