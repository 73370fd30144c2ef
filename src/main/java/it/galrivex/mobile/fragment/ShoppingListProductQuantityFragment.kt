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
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.StringIds

/**
 * Opens as a dialog with parent data binding on, so this bottom sheet binds against the parent's
 * context.
 */
@Navigation.Factory(value = ["shoppingListProductQuantity"], parentDatabindingEnabled = true, isDialog = true)
class ShoppingListProductQuantityFragment : BaseBottomSheetFragment() {

    private lateinit var scrollView: ScrollView

    override fun getTheme(): Int {
        return StringIds.ThemeOverlay_BottomSheetDialog
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_shopping_list_product_quantity, container, false)
        // scrollView is lateinit and set only here. Reading it before createContentView runs
        // throws.
        scrollView = view.findViewById(ResourceIds.quantity_scroll_view)
        return view
    }

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        // The base binding runs first, so the content is bound before the steps below.
        super.bindDataContext(dataBindingContext, view)

        dataBindingContext.state

        // Built but never registered anywhere
        val endPredicate = EntityPredicate { _: View, _: SirenNode -> true }
    }
}
