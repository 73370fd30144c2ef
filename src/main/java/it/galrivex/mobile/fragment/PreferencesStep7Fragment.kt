/*
 * Inflates the layout for this preferences step and adds nothing beyond what BaseFragment
 * provides.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("preferencesStep7")
class PreferencesStep7Fragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View = inflater.inflate(ResourceIdsPrimary.fragmentPreferencesStep7, container, false)

}
