/*
 * Adapts the generic card binding to the product position card: the overridden entry point casts
 * the card view and routes it through bindMaterialCard, which hands it straight back to the base
 * card model binding.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.ProductPositionCard
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.commonassets.databinding.binding.CardBinding
import it.galrivex.mobile.commonassets.model.SirenNode

class MaterialCardBinding : CardBinding() {

    fun bindMaterialCard(
        context: BindingHost,
        view: ProductPositionCard,
        rootView: View,
        sirenObject: SirenNode,
        map: Map<*, *>
    ) {
        super.bindCardModel(context, view, rootView, sirenObject, map)
    }

    override fun bindCardModel(context: BindingHost, view: MaterialCardView, rootView: View, sirenObject: SirenNode, map: Map<*, *>) {
        // Callers must pass a ProductPositionCard; any other card view makes this cast throw.
        bindMaterialCard(context, view as ProductPositionCard, rootView, sirenObject, map)
    }
}
