/*
 * Binds an ImageTitleView2 as a share button. A tap first runs the host's default click listener,
 * if one is created, and then sends the shopping list through a plain-text ACTION_SEND chooser.
 * configureModel and bind both cast their arguments and forward to bindShoppingListButton. The
 * private shareShoppingList then formats the list from the entity's properties and its
 * "shareProductList" child.
 */
package app.siren.binding

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.BindingHost
import app.res.ResourceIdsTertiary
import app.ui.views.ImageTitleView2
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ShoppingListShareButtonBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(dataBindingContext: BindingHost, component: Any, componentView: View, sirenComponent: Any, options: Map<*, *>?) {
        bindShoppingListButton(dataBindingContext, component as ImageTitleView2, componentView, sirenComponent as SirenNode, options)
    }

    fun bindShoppingListButton(
            dataBindingContext: BindingHost,
            imageTitleItem: ImageTitleView2,
            componentView: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?
    ) {

        // The base binding runs before the click listener is set.
        super.bind(dataBindingContext, imageTitleItem, componentView, sirenComponent, options)

        val entity = sirenComponent as SirenEntity
        // The listener comes from the host state, using the entity's parent and an empty option
        // map. It can be null.
        val baseClickListener = dataBindingContext.state.createClickListener(dataBindingContext, imageTitleItem, sirenComponent, entity.parent, emptyMap())

        // Runs the default click handling first, then opens the share chooser
        setClickListenerIfPresent(imageTitleItem) { view ->
            baseClickListener?.onClick(view)
            // Sharing happens after the default handling on every tap, even when there is no
            // default listener.
            shareShoppingList(entity, dataBindingContext)
        }
    }

    override fun bind(
            dataBindingContext: BindingHost,
            component: View,
            componentView: View,
            sirenComponent: SirenNode,
            options: Map<*, *>?
    ) {
        this.bindShoppingListButton(dataBindingContext, component as ImageTitleView2, componentView, sirenComponent, options)
    }

    /**
     * Throws if "shareProductList" is absent or is not an entity, since the result is cast to a
     * non-null SirenEntity.
     */
    private fun shareShoppingList(entity: SirenEntity, context: BindingHost) {
        val shoppingListName: String = entity.properties["shoppingListName"] ?: ""
        val products: SirenEntity = entity.getChildByName("shareProductList") as SirenEntity

        val productListText = products.embeddedEntities.map { entity ->
            val productName: String = entity.properties["name"] ?: ""
            val productAmount: String = entity.properties["quantity"] ?: ""
            val productText = "$productName : $productAmount"
            "\u2022 $productText"
        }

        // Example: list name "Casa" with two products gives the header line, a blank line, and
        // then two bullet lines.
        val shareText = "La mia lista della spesa $shoppingListName: \n\n" + productListText.joinToString("\n")

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        // The chooser wraps the send intent and is started from the host's context.
        ContextCompat.startActivity(
                context.context,
                Intent.createChooser(shareIntent, context.context.getString(ResourceIdsTertiary.shareChooserTitle)),
                null
        )
    }
}
