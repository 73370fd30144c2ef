package it.galrivex.mobile.fragment

import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity

/**
 * Claims every back press and does nothing with it, so back navigation is blocked while it is
 * installed.
 */
class BackPressHandler : BaseSirenActivity.BackPressListener {
    override fun canHandleBack(): Boolean = true

    override fun handleBack() {
        // The back press is consumed without any action
    }

}
