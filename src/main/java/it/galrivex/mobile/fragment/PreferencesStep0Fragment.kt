/*
 * Inflates the static fragment_preferences_step0 layout for the "preferencesStep0" navigation key
 * and overrides nothing else from BaseFragment.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["preferencesStep0"])
class PreferencesStep0Fragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_preferences_step0, container, false)

}
