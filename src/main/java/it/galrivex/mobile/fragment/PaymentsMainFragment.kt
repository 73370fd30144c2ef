/*
 * Inflates the main payments layout and reports its payments_list RecyclerView as the scrollable
 * view. The "paymentsMain" factory sets the BYPASS_CACHE strategy and catchAllConfigurations.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(value = ["paymentsMain"], strategy = "BYPASS_CACHE", catchAllConfigurations = true)
class PaymentsMainFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_payments_main, container, false)
        recyclerView = pv.findViewById(R.id.payments_list)
        return pv
    }

    /**
     * Returns null before createContentView stores the list.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
