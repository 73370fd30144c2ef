/*
 * Shows the payment methods screen, registered for the "paymentMethodsEnabled" navigation key, by
 * inflating its layout inside the toolbar base with no behavior of its own.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["paymentMethodsEnabled"])
class PaymentMethodsFragment : ToolbarFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceIdsPrimary.payment_methods_fragment, parent, false)
    }
}
