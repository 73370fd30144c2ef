/*
 * Inflates a sample layout on the plain data binding base, registered under "sampleSiren", and
 * reports no scrollable view to that base.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["sampleSiren"])
class SampleSirenFragment : DataBindingFragment() {
    override fun getScrollableView(): View? = null

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null root, the layout's own root layout params are dropped, and the view is
        // returned unattached.
        return inflater.inflate(ResourceIdsPrimary.sample_siren_fragment, null)
    }}
