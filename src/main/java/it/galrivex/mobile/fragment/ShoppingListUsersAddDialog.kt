package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation
import res.LayoutIds
import app.res.ResourceIds
import res.StyleIds

@Navigation.Factory(value = ["shoppingListUsersAdd"], isDialog = true, parentDatabindingEnabled = true)
class ShoppingListUsersAddDialog : BaseBottomSheetFragment() {
    private var scrollView: ScrollView? = null

    override fun bindDataContext(
        dataBindingContext: BindingHost,
        contentView: View?
    ) {
        super.bindDataContext(dataBindingContext, contentView)
        
        dataBindingContext.getState()
        val filter =
            EntityPredicate { v: View?, item: SirenNode? ->
                true
            }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(LayoutIds.shopping_list_assignment_dialog, container, false)
        
        this.scrollView = view.findViewById<View?>(ResourceIds.scrollView) as ScrollView?
        
        return view
    }

    override fun getTheme(): Int {
        return StyleIds.ShoppingListUserBottomSheetDialog
    }
}
