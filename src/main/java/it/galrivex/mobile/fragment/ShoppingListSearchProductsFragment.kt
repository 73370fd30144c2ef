/*
 * Declares the "shoppingListSearchProducts" destination. It only inflates its layout unattached to
 * the container and leaves everything else to BaseFragment.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["shoppingListSearchProducts"])
class ShoppingListSearchProductsFragment : BaseFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_shopping_list_search_products, container, false)
    }
}
