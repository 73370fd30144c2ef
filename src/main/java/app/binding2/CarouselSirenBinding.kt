/*
 * Binds a siren entity onto an ItemCarousel. It builds one indicator dot for each entry of the
 * embedded "listImages" entity and connects the next and previous buttons to the carousel's
 * scrolling. The three entry points cast their arguments and call bindCarousel, which runs the
 * base group binding before it touches the indicators. The next button's listener keeps a
 * reference to the list entity and reads its entry count on each click.
 */
package app.binding2

import app.databinding.BindingHost
import app.ui.views.IndicatorDot
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.ItemCarousel
import android.view.View
import android.view.ViewGroup

class CarouselSirenBinding : ViewGroupBinder() {

    companion object {
        private const val LIST_EMBEDDED_ENTITY = "listImages"
    }

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindCarousel(binding, node as ItemCarousel, view, component as SirenNode, properties)
    }

    override fun bindGroupElements(
        binding: BindingHost,
        group: ViewGroup,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        bindCarousel(binding, group as ItemCarousel, view, component, properties)
    }

    override fun bind(
        viewBinder: BindingHost,
        viewToSwap: View,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindCarousel(
            viewBinder,
            viewToSwap as ItemCarousel,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }

    fun createIndicatorView(binding: BindingHost): View {
        return IndicatorDot(binding.context)
    }

    fun bindCarousel(
        binding: BindingHost,
        node: ItemCarousel,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        super.bindGroupElements(
            binding, node,
            view,
            component, properties
        )

        // Pulisco primo

        val listEntity =
            (component as SirenEntity).getChildByName(LIST_EMBEDDED_ENTITY) as SirenEntity

        // Clearing first stops dots from piling up when the same carousel is bound again. With
        // three images, the container ends up with exactly three dots.
        node.bottomIndicator.removeAllViews()

        listEntity.embeddedEntities.forEachIndexed { index, _ ->
            node.bottomIndicator.addView(createIndicatorView(binding))
        }

        // Every bind resets the selection to the first dot.
        node.updateIndicator(0)

        // Set click listeners
        node.nextButton.setOnClickListener { onNextClicked(node, listEntity, it) }
        node.prevButton.setOnClickListener { onPrevClicked(node, it) }
    }

    private fun onNextClicked(
        component: ItemCarousel,
        listEntity: SirenEntity,
        view: View,
    ) {
        // The carousel receives the current number of entries. Scrolling back needs no count.
        component.scrollToNext(listEntity.embeddedEntities.size)
    }

    private fun onPrevClicked(
        component: ItemCarousel,
        view: View,
    ) {
        component.scrollToPrevious()
    }
}
