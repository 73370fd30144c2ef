/*
 * Registers a generic popup under "pspGenericPopup" and marks it as a dialog. It only inflates its
 * layout within the toolbar base, adding no behavior of its own.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["pspGenericPopup"], isDialog = true, catchAllConfigurations = true)
class PspGenericPopupFragment : ToolbarFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceIdsPrimary.popup_generic_psp_fragment, parent, false)
    }
}
