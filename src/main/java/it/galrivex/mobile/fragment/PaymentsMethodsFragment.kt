/*
 * Registers the paymentsMethods screen. It inflates one layout and exposes its RecyclerView as the
 * scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["paymentsMethods"],
)
class PaymentsMethodsFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ResourceIdsPrimary.navigation_payments_methods, container, false).apply {
        recyclerView = findViewById(ResourceIds.recycler_payments_methods)
    }

    /**
     * Returns the list kept at inflation. Before createContentView has run, it returns null.
     */
    override fun getScrollableView(): View? = recyclerView
}
