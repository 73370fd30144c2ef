/*
 * Registers a navigation screen under the key catalogVirtualRewards. The screen inflates its
 * layout and exposes the list inside it as the scrollable view.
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
    value = ["catalogVirtualRewards"],
)
class CatalogVirtualRewardsFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            ResourceIdsPrimary.navigation_catalogue_virtual_rewards,
            container,
            false,
        ).apply {
            // The field stays null until inflation, or if the layout lacks this id. In either case
            // getScrollableView returns null.
            recyclerView = findViewById(ResourceIds.recycler_catalog_virtual_rewards)
        }

    override fun getScrollableView(): View? = recyclerView

}
