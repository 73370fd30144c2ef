/*
 * Shows the "fidatyOroActivationSuccess" screen and blocks the back button while the screen is in
 * the foreground.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["fidatyOroActivationSuccess"])
class FidatyOroActivationSuccessFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_fidaty_oro_activation_success, container, false)

    override fun onPause() {
        super.onPause()

        getHostActivity()?.apply {
            // Cleared on pause so that screens shown afterwards get normal back handling again.
            setBackPressListener(null)
        }
    }

    override fun onResume() {
        super.onResume()

        getHostActivity()?.apply {
            // BackPressHandler claims every back press and does nothing with it, so back is
            // swallowed; each resume installs a new instance.
            setBackPressListener(BackPressHandler())
        }
    }
}
