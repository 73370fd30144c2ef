package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.res.SecurePreferences
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.TutorialView

class TutorialBinding(private val preferencesManager: SecurePreferences) : SirenViewBinder<View, SirenNode>() {

    fun bindHomeTutorial(
        context: BindingHost,
        view: TutorialView,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        // The braces are part of the stored key, so any reader must use this exact string.
        preferencesManager.putBoolean("{homeTutorialVisible}", false)
    }

    override fun bind(context: BindingHost, view: View, rootView: View, sirenObject: SirenNode, map: Map<*, *>?) {
        // The view must be a TutorialView, or the cast throws.
        bindHomeTutorial(context, view as TutorialView, rootView, sirenObject, map)
    }
}
