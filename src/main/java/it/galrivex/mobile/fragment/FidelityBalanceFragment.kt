/*
 * Registers the fidelityBalance screen. It inflates its layout and exposes the RecyclerView inside
 * it as the scrollable view.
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
 * Besides the key, this registration sets catchAllConfigurations. Only some of the fragments here
 * set that flag.
 */
@Navigation.Factory(
    value = ["fidelityBalance"],
    catchAllConfigurations = true,
)
class FidelityBalanceFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            ResourceIdsPrimary.navigation_fidelity_balance,
            container,
            false,
        ).apply {
            // The field stays null if the inflated layout has no view with this id.
            recyclerView = findViewById(ResourceIds.recycler_fidelity_balance)
        }

    override fun getScrollableView(): View? = recyclerView
}
