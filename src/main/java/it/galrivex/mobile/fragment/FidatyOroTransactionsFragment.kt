/*
 * Shows a list screen under the shared toolbar: the RecyclerView found in the inflated layout is
 * kept and returned as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(value = ["fidatyOroTransactions"], catchAllConfigurations = true)
class FidatyOroTransactionsFragment : ToolbarFragment() {
    /**
     * This is set in createContentView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fidaty_oro_transactions_list, container, false)
        list = view.findViewById(R.id.transactions_list)
        return view
    }

    override fun getScrollableView(): View? = list
}
