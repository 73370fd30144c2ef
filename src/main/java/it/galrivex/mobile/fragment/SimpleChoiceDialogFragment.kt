/*
 * Registers a dialog screen under the key simpleChoiceDialog whose content is only the inflated
 * simple choice layout, which is not attached to the container here because attachToRoot is false.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["simpleChoiceDialog"], isDialog = true, catchAllConfigurations = true)
class SimpleChoiceDialogFragment : HiltBaseFragmentSeven() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.simple_choice_dialog, container, false)
    }

}
