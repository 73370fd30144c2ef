/*
 * Shows a dialog by inflating a single layout with no added logic; it registers under one
 * navigation key as a dialog and gets its injected dependencies through its Hilt base class.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["simpleChoiceDialogWithCloseButton"], isDialog = true, catchAllConfigurations = true)
class SimpleChoiceDialogWithCloseButtonFragment : HiltBaseFragmentEight() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.simpleChoiceDialogWithCloseButtonLayout, container, false)
    }
}
