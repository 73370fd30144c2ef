/*
 * Inflates the static fragment_virtual_receipt_enabled layout for the "virtualReceiptEnabled"
 * navigation key and overrides nothing else from BaseFragment.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["virtualReceiptEnabled"])
class VirtualReceiptEnabledFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_receipt_enabled, container, false)

}
