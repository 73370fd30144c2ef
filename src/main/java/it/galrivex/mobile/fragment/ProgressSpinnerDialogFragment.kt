/*
 * Declares the "indeterminateProgressSpinner" destination as a dialog that applies to every
 * configuration. It is built on HiltBaseFragmentTwo and only inflates the spinner layout.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["indeterminateProgressSpinner"], isDialog = true, catchAllConfigurations = true)
class ProgressSpinnerDialogFragment : HiltBaseFragmentTwo() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_indeterminate_progress_spinner, container, false)
    }
}
