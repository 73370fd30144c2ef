/*
 * End screen that swallows back presses while it is resumed: onResume installs a listener that
 * claims the press and does nothing, and onPause clears the host's listener again.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

/**
 * Ending screen.
 *
 */
@Navigation.Factory("prespeEnding")
class PrespeEndingFragment : BatteryFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_prespe_ending, container, false)
    }

    override fun onPause() {
        super.onPause()
        hostActivity?.let {
            it.backPressListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        hostActivity?.let {
            // A new listener is created on each resume; it holds no state, so nothing is lost when
            // onPause drops it.
            it.backPressListener = PrespeEndingDialogListener()
        }
    }

    class PrespeEndingDialogListener : BaseSirenActivity.BackPressListener {

        override fun canHandleBack(): Boolean {
            return true
        }

        override fun handleBack() {
            // the back press is consumed without any action
        }
    }
}
