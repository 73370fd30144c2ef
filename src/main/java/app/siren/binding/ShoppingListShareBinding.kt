/*
 * Binds an image-title item so that a tap runs the host's default click handling and then shares
 * the shopping list as plain text. configureModel and bind cast their inputs and reach
 * bindShoppingList. That method performs the base binding and installs the combined click
 * listener. shareShoppingList builds a bulleted product list from the entity's "shareProductList"
 * child and opens a system share chooser with it.
 */
package app.siren.binding

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.BindingHost
import app.res.ResourceIdsTertiary
import app.ui.views.ImageTitleItem
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ShoppingListShareBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        dataBindingContext: BindingHost,
        component: Any,
        componentView: View,
        sirenComponent: Any,
        options: Map<*, *>?
    ) {
        bindShoppingList(
            dataBindingContext,
            component as ImageTitleItem,
            componentView,
            sirenComponent as SirenNode,
            options
        )
    }

    fun bindShoppingList(
        dataBindingContext: BindingHost,
        imageTitleItem: ImageTitleItem,
        componentView: View,
        sirenComponent: SirenNode,
        options: Map<*, *>?
    ) {

        super.bind(
            dataBindingContext,
            imageTitleItem,
            componentView,
            sirenComponent,

            options
        )

        // The node must be a SirenEntity; any other node throws on this cast.
        val entity = sirenComponent as SirenEntity
        // The default listener is built from the host state with the entity's parent and no extra
        // options. It may be null, which is why it is invoked with ?. below.
        val baseClickListener =
            dataBindingContext
                .state
                .createClickListener(
                    dataBindingContext,
                    imageTitleItem,
                    sirenComponent,
                    entity.parent,
                    emptyMap()
                )

        // Runs the default click handling first, then opens the share chooser
        setClickListenerIfPresent(imageTitleItem) { view ->
            baseClickListener?.onClick(view)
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
        this.bindShoppingList(
            dataBindingContext,
            component as ImageTitleItem,
            componentView,
            sirenComponent,
            options
        )
    }

    /**
     * Precondition: the entity must have a "shareProductList" child that is a SirenEntity, or the
     * cast throws.
     */
    fun shareShoppingList(entity: SirenEntity, context: BindingHost) {
        // A missing list name becomes an empty string.
        val shoppingListName: String = entity.properties["shoppingListName"] ?: ""
        val products = entity.getChildByName("shareProductList") as SirenEntity

        val productListText =
            products.embeddedEntities.map { entity ->
                val productName = entity.properties["name"] ?: ""
                val productAmount = entity.properties["quantity"] ?: ""
                val productText = "$productName : $productAmount"
                "\u2022 $productText"
            }

        val shareText =
            "La mia lista della spesa $shoppingListName: \n\n" + productListText.joinToString("\n")

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        // The chooser title is read from a string resource, and no launch options bundle is
        // passed.
        ContextCompat.startActivity(
            context.context,
            Intent.createChooser(
                shareIntent,
                context.context.getString(ResourceIdsTertiary.shareChooserTitle)
            ),
            null
        )
    }
}
