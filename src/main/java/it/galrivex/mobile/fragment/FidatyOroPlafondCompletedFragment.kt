/*
 * Shows a completion screen that blocks back navigation while it is in the foreground. On resume
 * it installs a handler that claims every back press and ignores it, and on pause it removes that
 * handler again.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("fidatyOroPlafondCompleted")
class FidatyOroPlafondCompletedFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View = inflater.inflate(ResourceIdsPrimary.fragmentFidatyOroPlafondCompleted, container, false)

    /**
     * Pairs with onResume so the blocking handler is active only between resume and pause and does
     * not outlive this screen.
     */
    override fun onPause() {
        super.onPause()

        // Releases the BackPress listener
        hostActivity?.setBackPressListener(null)
    }

    override fun onResume() {
        super.onResume()

        // Sets the BackPress listener
        hostActivity?.setBackPressListener(BackPressHandler())
    }

    /**
     * Reporting true from canHandleBack marks the press as handled, so the empty handleBack is
     * what runs.
     */
    class BackPressHandler : BaseSirenActivity.BackPressListener {

        override fun canHandleBack(): Boolean {
            return true
        }

        override fun handleBack() {
            // Do not come back to previous views
        }

    }
}
