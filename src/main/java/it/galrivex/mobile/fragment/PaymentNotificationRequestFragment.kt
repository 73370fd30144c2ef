/*
 * Registers the "paymentNotificationRequest" screen. It inflates a layout with one RecyclerView
 * and reports that list as the scrollable view. After the base data binding, it removes the
 * single-interaction filter wrapper whose predicate is true only for entities whose
 * "singleInteraction" property reads as true.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import app.siren.actions.SingleInteractionFilter
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(
    catchAllConfigurations = true,
    value = ["paymentNotificationRequest"])
class PaymentNotificationRequestFragment: BaseFragment() {

    var recyclerView: RecyclerView?  = null

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        // The predicate uses only safe calls. A non-entity node, a missing property, or any value
        // other than "true" (Kotlin's toBoolean ignores case) gives false, so the predicate never
        // throws.
        super.bindDataContext(dataBindingContext, view)

        // Predicato vero per le entità con proprietà "singleInteraction" a true
        EntityPredicate { _: View?, node: SirenNode? -> (node as? SirenEntity)?.properties?.get("singleInteraction")?.toBoolean() ?: false }.let { predicate ->
            dataBindingContext.state.let{ state -> state.removeWrapper(SingleInteractionFilter(predicate))
             }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_payment_notification_request, container, false)
        // The field stays null until this runs, and getScrollableView returns null in that case.
        recyclerView = view.findViewById(R.id.paymentNotificationRequestRecyclerView)
        return view
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

}
