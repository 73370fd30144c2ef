/*
 * Registers the fidatyOroInfo screen. It inflates its layout, keeps the RecyclerView found in it,
 * and returns that list from getScrollableView.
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
    value = ["fidatyOroInfo"],
)
class FidatyOroInfoFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            ResourceIdsPrimary.navigation_fidaty_oro_info,
            container,
            false,
        ).apply {
            // The layout is inflated without attaching it to the container. The list reference is
            // taken from the new view before that view is returned.
            recyclerView = findViewById(ResourceIds.recycler_fidaty_oro_info)
        }

    override fun getScrollableView(): View? = recyclerView
}
