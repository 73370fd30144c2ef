/*
 * Inflates f_payments_la_esse and reports its la_esse_list RecyclerView as the scrollable view,
 * registered under "paymentsLaEsse" with catchAllConfigurations on.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(value = ["paymentsLaEsse"], catchAllConfigurations = true)
class PaymentsLaEsseFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val pv = inflater.inflate(R.layout.f_payments_la_esse, container, false)
        recyclerView = pv.findViewById(R.id.la_esse_list)
        return pv
    }

    /**
     * Null until createContentView runs, so BaseFragment gets no scrollable view before inflation.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
