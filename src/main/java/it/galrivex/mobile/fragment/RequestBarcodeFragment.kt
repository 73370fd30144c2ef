/*
 * Registers the "requestBarcode" screen. It inflates its layout, captures the recycler list and
 * exposes it as a non-null scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory("requestBarcode")
class RequestBarcodeFragment : BaseFragment() {
    /**
     * Reading list before createContentView assigns it, including through getScrollableView,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_request_barcode, container, false)
        list = rootView.findViewById(ResourceIds.request_barcode_list)
        return rootView
    }

    override fun getScrollableView(): View = list
}
