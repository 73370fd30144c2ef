/*
 * Marks the shopping list tutorial as seen: binding the tutorial pager only writes false to the
 * showShoppingListTutorial preference, ignoring the Siren node and map, so the flag is cleared
 * whenever this view is bound.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.res.SecurePreferences
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.TutorialPagerLayout

class ShoppingListTutorialBinding(private val preferencesManager: SecurePreferences) : SirenViewBinder<View, SirenNode>() {

    fun bindShoppingListTutorial(
        context: BindingHost,
        view: TutorialPagerLayout,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        preferencesManager.putBoolean("showShoppingListTutorial", false)
    }

    override fun bind(context: BindingHost, view: View, rootView: View, sirenObject: SirenNode, map: Map<*, *>?) {
        // Views other than TutorialPagerLayout make this cast throw.
        bindShoppingListTutorial(context, view as TutorialPagerLayout, rootView, sirenObject, map)
    }
}
