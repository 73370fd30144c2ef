/*
 * Binds the button view's annotations, then wraps the click behaviour the host builds for the
 * node's "button" child. A click runs that behaviour first and then calls init() on the
 * SessionStore passed in at construction.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.session.SessionStore
import app.siren2.BindingException
import app.ui.views2.SingleButtonView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class FilterButtonBinding(
    private val filtersManager: SessionStore
) : SirenViewBinder<SingleButtonView, SirenNode>() {


    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: SingleButtonView,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)
        component.viewElements?.let {
            val list = it.allAnnotations
            for (annotation in list) {
                // Annotations whose onlineExpression is "this" in any letter case are skipped; a
                // null onlineExpression is not equal, so it is bound.
                if (!"this".equals(annotation.onlineExpression, ignoreCase = true)) {
                    dataBindingContext.bindItem(annotation, view, sirenObject)
                }
            }
        }
        // Built once per bind from the "button" child. If it is null, a click only calls init().
        val buttonClickListener = dataBindingContext.state.createClickListener(
            dataBindingContext,
            component.button,
            sirenObject.getChildByName("button"),
            sirenObject,
            emptyMap()
        )
        component.button.setOnClickListener(View.OnClickListener {
            onFilterButtonClick(buttonClickListener,this,it)
        })
    }

    private fun onFilterButtonClick(
        buttonClickListener: View.OnClickListener?,
        binding: FilterButtonBinding,
        it: View
    ) {
        buttonClickListener?.onClick(it) // Call the original click listener of the button

        // Runs after the original listener, so anything that listener did happens before the store
        // is initialised.
        binding.filtersManager.init()
    }
}
