/*
 * Registers the toolbarTestCompact screen, which only inflates its layout and adds no behaviour of
 * its own.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["toolbarTestCompact"])
class ToolbarTestCompactFragment : BaseFragment() {
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ResourceIdsPrimary.navigation_toolbar_test_compact, container, false)
}
