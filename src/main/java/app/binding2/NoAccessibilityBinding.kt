/*
 * Binds a selectable item layout so that it shows its Siren data but neither reacts to taps nor
 * reaches accessibility services. The override casts the view and runs the base binding before
 * replacing the click listener and hiding the item.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.SelectableItemLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class NoAccessibilityBinding : SirenViewBinder<View, SirenNode>() {

    // Consumes clicks without doing anything.
    private fun disableClick(view: View) {
        return
    }

    fun bindNoAccessibility(context: BindingHost, component: SelectableItemLayout, rootView: View, sirenObject: SirenNode, map: Map<*, *>?) {
        super.bind(context, component, rootView, sirenObject, map)
        // Setting a listener also makes the view clickable, so taps stop at this layout instead of
        // reaching its parent.
        component.setOnClickListener(::disableClick)
        component.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    override fun bind(context: BindingHost, view: View, rootView: View, sirenObject: SirenNode, map: Map<*, *>?) {
        bindNoAccessibility(context, view as SelectableItemLayout, rootView, sirenObject, map)
    }
}
