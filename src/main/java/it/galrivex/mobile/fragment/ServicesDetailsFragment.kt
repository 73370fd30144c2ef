/*
 * Registers servicesDetails as a screen that only inflates a layout, the same layout
 * ServicesMainFragment uses. It does not override getScrollableView.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["servicesDetails"])
class ServicesDetailsFragment : BaseFragment() {
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ResourceIdsPrimary.navigation_services, container, false)
}
