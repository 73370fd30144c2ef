/*
 * Registers the paymentsMethodsEnablePhone screen. It inflates its layout and returns the list
 * found in it from getScrollableView.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["paymentsMethodsEnablePhone"],
)
class PaymentsMethodsEnablePhoneFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ResourceIdsPrimary.navigation_payments_methods_enable_phone, container, false).apply {
        // The field is assigned inside apply, so it is set before createContentView returns the
        // view.
        recyclerView = findViewById(ResourceIds.recycler_payments_methods_enable_phone)
    }

    override fun getScrollableView(): View? = recyclerView
}
