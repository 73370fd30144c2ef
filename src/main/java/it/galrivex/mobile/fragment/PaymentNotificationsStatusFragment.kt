/*
 * Registers the "paymentNotificationsStatus" screen. It inflates the payment notifications layout
 * without attaching it to the container and keeps its RecyclerView so getScrollableView can return
 * it. Before createContentView runs, that method gives null.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(catchAllConfigurations = true, value = ["paymentNotificationsStatus"])
class PaymentNotificationsStatusFragment: BaseFragment() {

    var recyclerView: RecyclerView?  = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.paymentnotifications_fragment, container, false)
        recyclerView = view.findViewById(R.id.paymentNotificationsStatusRecyclerView)
        return view
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

}
