/*
 * Confirmation screen that only inflates its layout, with no list, no stored views and no added
 * behaviour.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("storeChangeSuccess")
class StoreChangeSuccessFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_store_change_success, container, false)
    }
}
