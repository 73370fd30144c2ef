/*
 * Shows the "shoppingListSettings" screen for every configuration. It keeps the RecyclerView from
 * the inflated layout so BaseFragment can reach it via getScrollableView.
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

@Navigation.Factory(value = ["shoppingListSettings"], catchAllConfigurations = true)
class ShoppingListSettingsFragment : BaseFragment() {
    /**
     * This is null before createContentView runs, and getScrollableView passes that null through
     * unchanged.
     */
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_shopping_list_settings, container, false)
        recyclerView = view.findViewById(ResourceIds.settings_recycler_view)
        return view
    }


    override fun getScrollableView(): View? {
        return recyclerView
    }
}
