/*
 * Inflates the layout for the screen registered as "shoppingListSharedUsers", which the navigation
 * annotation marks as a dialog; the view is not attached to the container here.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory("shoppingListSharedUsers", isDialog = true)
class ShoppingListSharedUsersFragment : BaseFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_shopping_list_shared_users, container, false)
    }
}
