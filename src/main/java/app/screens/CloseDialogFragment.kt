/*
 * Registers a screen under the navigation key closeDialog that shows only the close-dialog layout
 * and inherits the battery check from BatteryFragment.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("closeDialog")
class CloseDialogFragment : BatteryFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_close_dialog, container, false)
    }
}
