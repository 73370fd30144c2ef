/*
 * Registers the paymentsPrepaidCards screen. It inflates its layout and exposes the RecyclerView
 * in it as the scrollable view.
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

/**
 * This registration sets catchAllConfigurations and also a BYPASS_CACHE strategy. It is the only
 * fragment here that sets a strategy.
 */
@Navigation.Factory(
    value = ["paymentsPrepaidCards"],
    catchAllConfigurations = true,
    strategy = "BYPASS_CACHE",
)
class PaymentsPrepaidCardsFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            ResourceIdsPrimary.navigation_payments_prepaid_cards,
            container,
            false,
        ).apply {
            recyclerView = findViewById(ResourceIds.recycler_payments_prepaid_cards)
        }

    /**
     * The override only calls the superclass and adds nothing to its behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun getScrollableView(): View? = recyclerView
}
