/*
 * Binds an accordion item whose header comes from the node's "topContainer" entity and whose
 * children list starts hidden. The binder builds the header view, adds it to the accordion, and
 * attaches a click listener that shows or hides the children list and updates the header's state
 * through IntCallback (0 expanded, 1 collapsed). Each click also reschedules a delayed task on the
 * main-thread handler that collapses the list if it is still open. The handler and the pending
 * task live on the binder, so all accordions bound by one instance share them.
 */
package app.callback

import android.os.Handler
import android.os.Looper
import android.view.View
import app.databinding.BindingHost
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.ListUtils
import it.galrivex.mobile.ui.accordion.ItemAccordion

class AccordionBinder : SirenViewBinder<View, SirenNode>() {
    /**
     * Bound to the main looper, so the delayed collapse runs on the UI thread, where changing view
     * visibility is allowed.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Replaced on every click with the clicked accordion's task, so only the most recently clicked
     * accordion's collapse is cancelled or rescheduled.
     */
    private var autoCollapseTask: Runnable? = null

    /**
     * Both entry points, this one and bind, end in bindAccordion; here the untyped component and
     * model are cast first.
     */
    override fun configureModel(binding: BindingHost, component: Any, element: View?, model: Any, context: Map<*, *>?) {
        bindAccordion(binding, component as ItemAccordion, element, model as SirenNode, context)
    }

    private fun createToggleListener(anchor: View, accordion: ItemAccordion): View.OnClickListener {
        // Built once per listener, so every click on the same accordion stores and reschedules the
        // same Runnable instance, which lets removeCallbacks find it.
        val task = Runnable { collapseChildren(accordion, anchor) }
        return View.OnClickListener {
            autoCollapseTask = task
            toggleChildren(accordion, this, anchor, it)
        }
    }

    private fun attachToggleListener(anchor: View, accordion: ItemAccordion) {
        // The listener is set only when the header implements IntCallback; toggleChildren relies
        // on this when it casts the anchor without a check.
        if (anchor is IntCallback) {
            accordion.setOnClickListener(createToggleListener(anchor, accordion))
        }
    }

    fun bindViewElements(
        binding: BindingHost,
        component: ViewAnnotationProvider,
        element: View?,
        model: SirenNode?,
    ) {
        // Binds every annotation the component lists, such as paths to child views, against the
        // given element and model.
        binding.bindAll(
            component.getViewElements().getAllAnnotations(),
            element,
            model,
        )
    }

    override fun bind(binding: BindingHost, component: View, element: View?, model: SirenNode, context: Map<*, *>?) {
        bindAccordion(binding, component as ItemAccordion, element, model, context)
    }

    fun bindAccordion(
        binding: BindingHost,
        component: ItemAccordion,
        element: View?,
        model: SirenNode,
        context: Map<*, *>?,
    ) {
        // The base binding runs before the header and annotations are bound.
        super.bind(binding, component, element, model, context)

        bindTopContainer(binding, component, model)
        bindViewElements(binding, component, element, model)
        // Every bind starts collapsed, which matches the header being sent 1 in bindTopContainer.
        component.childrenList.visibility = View.GONE
    }

    private fun bindTopContainer(binding: BindingHost, component: ItemAccordion, model: SirenNode?) {
        try {
            // The header comes only from the first embedded entity of "this.topContainer"; if the
            // path yields null, or there is no entity or field, no header is added and no listener
            // is attached.
            val topContainerNode = binding.getContext().getSpathExecuter().resolve(model, "this.topContainer") as SirenEntity?
            if (topContainerNode != null) {
                val iterable = topContainerNode.getEmbeddedEntities()

                val innerComponentNode =
                    ListUtils.firstOrNull(iterable)

                if (innerComponentNode != null) {
                    val innerView = binding.createField(null, innerComponentNode)
                    if (innerView != null) {
                        val contentView = innerView.create(binding.getContext(), emptyMap<String, Any>()) as View
                        component.topContainer.addView(contentView)

                        // The listener goes on the whole accordion, with the new header as the
                        // view whose icon state it updates.
                        attachToggleListener(contentView, component)

                        // After swapping items, the header is sent 1, the collapsed state, to
                        // match the hidden children list.
                        binding.swapItems(contentView, component, innerComponentNode, model)
                        (contentView as? IntCallback)?.onValue(1)
                    }
                }
            }
        } catch (e: SpathException) {
            // A path failure is only logged, so the accordion still binds, just without a header.
            e.printStackTrace()
        }
    }

    companion object {
        private fun toggleChildren(
            accordion: ItemAccordion,
            binder: AccordionBinder,
            anchor: View,
            view: View,
        ) {
            // Visible means expanded: cancel any pending collapse, hide the list and send 1; any
            // other visibility (GONE or INVISIBLE) shows the list and sends 0.
            when (accordion.childrenList.visibility) {
                View.VISIBLE -> {
                    binder.autoCollapseTask?.let {
                        binder.handler.removeCallbacks(it)
                    }
                    accordion.childrenList.visibility = View.GONE
                    (anchor as IntCallback).onValue(1)
                }
                else -> {
                    accordion.childrenList.visibility = View.VISIBLE
                    (anchor as IntCallback).onValue(0)
                }
            }
            // Schedule the automatic collapse after every toggle
            binder.autoCollapseTask?.let {
                binder.handler.removeCallbacks(it)
                // The delay is 15000 ms after the latest click. For example, if the list is
                // expanded at 0 s and nothing else happens, it collapses at 15 s. A click at 10 s
                // collapses it at once and reposts for 25 s, which then finds it collapsed and
                // does nothing.
                binder.handler.postDelayed(it, 15000)
            }
        }

        private fun collapseChildren(
            accordion: ItemAccordion,
            anchor: View,
        ) {
            // Only a visible list is hidden and its header sent 1, so a late task on a list the
            // user already closed changes nothing.
            when (accordion.childrenList.visibility) {
                View.VISIBLE -> {
                    accordion.childrenList.visibility = View.GONE
                    (anchor as IntCallback).onValue(1)
                }
                else -> {
                    // Do nothing. ItemAccordion is already collapsed.
                }
            }
        }
    }
}
