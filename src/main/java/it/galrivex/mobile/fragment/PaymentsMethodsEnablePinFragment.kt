/*
 * Inflates f_methods_enable_pin for "paymentsMethodsEnablePIN" and reports its pin_list
 * RecyclerView as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("paymentsMethodsEnablePIN")
class PaymentsMethodsEnablePinFragment : BaseFragment() {
    /**
     * Holds pin_list after createContentView; getScrollableView returns the earlier null as it is.
     */
    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_methods_enable_pin, container, false)
        recyclerView = pv.findViewById(R.id.pin_list)
        return pv
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

}
