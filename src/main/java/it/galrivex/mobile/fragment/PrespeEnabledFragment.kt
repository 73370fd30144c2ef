/*
 * Registers the "prespeEnabled" navigation destination and shows it by inflating one fixed layout
 * unattached to the container, with no behaviour beyond what BaseFragment provides.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["prespeEnabled"])
class PrespeEnabledFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_prespe_enabled, container, false)
    }
}
