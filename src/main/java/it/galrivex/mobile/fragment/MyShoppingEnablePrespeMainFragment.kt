/*
 * Screen that inflates its layout and exposes the layout's RecyclerView as the scrollable view.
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

@Navigation.Factory("myShoppingEnablePrespeMain")
class MyShoppingEnablePrespeMainFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null

    /**
     * The view is inflated without attaching it to the container, and the list is kept so
     * getScrollableView can return it. It returns null until this runs.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_my_shopping_enable_prespe_main, container, false)
        recyclerView = view.findViewById(ResourceIds.my_shopping_enable_prespe_main_list)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
