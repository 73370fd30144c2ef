/*
 * Registers the "prespeOpenWarning" navigation destination; its only work is inflating the warning
 * layout without attaching it to the container, so everything else comes from BaseFragment.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("prespeOpenWarning")
class PrespeOpenWarningFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_prespe_open_warning, container, false)
    }
}
