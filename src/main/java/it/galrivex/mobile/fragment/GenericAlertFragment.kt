/*
 * Registers the "genericAlert" screen, whose only work is inflating its layout without attaching
 * it to the container. It keeps no view references and does not override getScrollableView.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIdsPrimary

@Navigation.Factory("genericAlert")
class GenericAlertFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_generic_alert, container, false)
    }
}
