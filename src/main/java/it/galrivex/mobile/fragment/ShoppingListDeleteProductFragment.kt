/*
 * Inflates the layout of the dialog for deleting a product from a shopping list.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.R
import it.galrivex.mobile.databinding.annotation.Navigation

/**
 * The factory marks this route as a dialog, although the class extends BaseFragment.
 */
@Navigation.Factory(value = ["shoppingListDeleteProduct"], isDialog = true)
class ShoppingListDeleteProductFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shopping_list_delete_product, container, false)
    }
}
