/*
 * Inflates f_payments_methods_pin for the "paymentsMethodsEnableOTP" name and reports its otp_list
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

@Navigation.Factory(value = ["paymentsMethodsEnableOTP"])
class PaymentsMethodsEnableOtpFragment : BaseFragment() {
    /**
     * Assigned from otp_list in createContentView; null before then.
     */
    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_payments_methods_pin, container, false)
        recyclerView = pv.findViewById(R.id.otp_list)
        return pv
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

}
