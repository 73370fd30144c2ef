/*
 * Registers the "fidelityPointsDonationSuccess" screen, which inflates a fixed layout without
 * attaching it to the container and keeps no state of its own.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("fidelityPointsDonationSuccess")
class FidelityDonationSuccessFragment: BaseFragment(){

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fidelity_points_donation_success, container, false)
    }

}
