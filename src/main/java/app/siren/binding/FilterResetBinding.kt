/*
 * Binds the button container's annotations, then wraps the click behaviour the host builds for the
 * node's "button" child. A click runs that behaviour, clears the parent host's cache, then calls
 * reset() on the SessionStore passed in at construction.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.session.SessionStore
import app.siren2.BindingException
import app.ui.views2.ButtonContainer
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class FilterResetBinding(
    private val filtersManager: SessionStore
) : SirenViewBinder<ButtonContainer, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: ButtonContainer,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)
        component.viewElements?.let {
            val list = it.allAnnotations
            for (annotation in list) {
                // A case-insensitive "this" onlineExpression is skipped; a null one is still
                // bound.
                if (!"this".equals(annotation.onlineExpression, ignoreCase = true)) {
                    dataBindingContext.bindItem(annotation, view, sirenObject)
                }
            }
        }

        val buttonClickListener = dataBindingContext.state.createClickListener(
            dataBindingContext,
            component.button,
            sirenObject.getChildByName("button"),
            sirenObject,
            emptyMap()
        )

        component.button.setOnClickListener(View.OnClickListener {
            onFilterResetClick(buttonClickListener, dataBindingContext, this, it)
        })
    }

    private fun onFilterResetClick(
        buttonClickListener: View.OnClickListener?,
        dataBindingContext: BindingHost,
        binding: FilterResetBinding,
        it: View
    ) {
        buttonClickListener?.onClick(it) // Call the existing button click listener

        // The parent host's cache is cleared, not this host's own one. This happens after the
        // original listener and before the store reset.
        dataBindingContext.parent.cache.clear()

        binding.filtersManager.reset()
    }


}
