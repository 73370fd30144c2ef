/*
 * Binds filter item views to Siren nodes and keeps each filter's on/off state in a SessionStore.
 * The "key" and "value" properties of the bound node's parent entity identify a filter. That
 * parent's property map is the state shared between passes. On the first pass, applySelection
 * reads the store, writes "reconfigured" and "selected" onto the parent, and binds the matching
 * configuration child. On later passes, bindComponent binds the child annotations and installs a
 * FilterClickListener. That listener flips the store entry and then forwards the click to the
 * framework's own listener.
 */
package app.ui.views2

import android.view.View
import app.databinding.BindingHost
import app.session.SessionStore
import app.siren2.BindingException
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.SelectionUtils
import logging.Logger2
import java.util.Locale

class FilterSelectionBinding(val filtersManager: SessionStore) :
    SirenViewBinder<View, SirenNode>() {
    /**
     * Wraps the framework's click listener so that each click first toggles the filter in the
     * store. If the view is null, the click is dropped.
     */
    class FilterClickListener(
        val targetEntity: SirenEntity,
        val filtersManager: SessionStore,
        val parentListener: View.OnClickListener
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            handleClick(targetEntity, view ?: return)
        }

        fun handleClick(entity: SirenEntity, view: View) {
            val parent = entity.getParent() as SirenEntity
            val propKey = parent.getProperties()["key"]
            val propValue = parent.getProperties()["value"]
            Logger2.debug("FILTER: group: %s - id: %s", propKey, propValue)

            val isSelected = filtersManager.matches(propKey, propValue)
            Logger2.debug("YY - isSelected: %s - uniqueId: %s", filtersManager.matches(propKey, propValue), propValue)

            // Stores the opposite of the current state; for example, a filter that matches leads
            // to setCredentials(false, key, value). This runs before parentListener, so whatever
            // that listener does already sees the new state.
            filtersManager.setCredentials(!isSelected, propKey, propValue)

            parentListener.onClick(view)
        }
    }

    @Throws(BindingException::class)
    override fun configureModel(
        binder: BindingHost,
        modelObject: Any,
        view: View,
        binding: Any,
        properties: Map<*, *>?
    ) {
        // Both bind entry points end in bindComponent. These casts throw if the model is not a
        // FilterItemView2 or the binding is not a SirenNode.
        @Suppress("UNCHECKED_CAST")
        this.bindComponent(
            binder,
            modelObject as FilterItemView2,
            view,
            binding as SirenNode,
            properties as Map<String, Any?>?
        )
    }

    @Throws(BindingException::class)
    fun bindComponent(
        binder: BindingHost,
        modelType: FilterItemView2,
        view: View,
        binding: SirenNode,
        properties: Map<String, Any?>?
    ) {
        val entity = binding as? SirenEntity
        // The binding must be a SirenEntity whose parent is a SirenEntity, or this cast throws.
        // That is also why entity!! further down cannot fail.
        val parentEntity = entity?.getParent() as SirenEntity

        // The first binding restores the stored filter selection; later ones wire up the toggle listener.
        if (!parentEntity.getProperties().containsKey("reconfigured")) {
            this.applySelection(modelType, view, binding, binder)
        } else {
            super.bindModel(binder, modelType, view, binding, properties)
            val viewElements = modelType.getViewElements()
            if (viewElements != null) {
                for (annotation in viewElements.getAllAnnotations()) {
                    // Skips the root annotation, matched case-insensitively, so only child
                    // elements are bound against this node.
                    if (!annotation.getOnlineExpression().equals("this", ignoreCase = true)) {
                        binder.bindItem(annotation, view, binding)
                    }
                }
            }

            val parentClickListener = binder.getState().createClickListener(
                binder,
                modelType,
                binding,
                binding.getParent(),
                emptyMap()
            )
            val clickListener = FilterClickListener(entity!!, this.filtersManager, parentClickListener!!)
            setClickListenerIfPresent(modelType, clickListener)
        }
    }

    fun applySelection(
        modelType: FilterItemView2,
        view: View,
        binding: SirenNode,
        viewBinder: BindingHost
    ) {
        val entity = binding.getParent() as SirenEntity
        // Without both "key" and "value" nothing is written. "reconfigured" then never appears, so
        // every later bind returns here and no click listener is ever installed.
        if (entity.getProperties().containsKey("key") && entity.getProperties().containsKey("value")) {
            val filterKey = entity.getProperties()["key"]
            val filterValue = entity.getProperties()["value"]
            val isSelected = this.filtersManager.matches(filterKey, filterValue)

            // Marking the parent sends the next bindComponent call to the listener branch instead
            // of re-reading the store.
            entity.getProperties()["reconfigured"] = "true"
            entity.getProperties()["selected"] = isSelected.toString().lowercase(Locale.ROOT)

            SelectionUtils.storeSelectedState(viewBinder, binding, isSelected)
            modelType.setSelected(isSelected)

            // Picks the child entity that holds the look for the current state; for example, a
            // matching filter binds "selectedConfiguration". A BindingException raised there is
            // logged and does not stop the bind.
            val nodeName = if (isSelected) "selectedConfiguration" else "unselectedConfiguration"
            try {
                val annotations = modelType.getViewElements()?.getAllAnnotations()
                val childEntity = entity.getChildByName(nodeName)
                viewBinder.bindAll(annotations, view, childEntity)
            } catch (exception: BindingException) {
                Logger2.error(exception, "Error while reconfiguring user selection")
            }
        }
    }

    @Throws(BindingException::class)
    public override fun bindModel(
        viewBinder: BindingHost,
        defaultView: View?,
        actualView: View,
        binding: SirenNode,
        config: Map<String, Any>?
    ) {
        // Casts defaultView, so a null view or one that is not a FilterItemView2 throws before any
        // binding happens.
        this.bindComponent(viewBinder, defaultView as FilterItemView2, actualView, binding, config)
    }
}
