/*
 * Registers a screen under the "flyersGridProductDetails" navigation key, with catch-all
 * configurations enabled. It inflates its layout, keeps a reference to the recycler list inside it
 * and hands that list to the base fragment as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory(catchAllConfigurations = true, value = ["flyersGridProductDetails"])
class FlyersGridProductDetailsFragment : BaseFragment() {
    var list: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_flyers_grid_product_details, container, false)
        list = rootView.findViewById(ResourceIds.flyers_grid_product_details_list)
        return rootView
    }

    /**
     * This returns null until createContentView has run, because list is assigned only there.
     */
    override fun getScrollableView(): View? = list
}
