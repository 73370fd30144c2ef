/*
 * Binds a toolbar generic button by splitting one entity into up to three synthetic entities. One
 * carries the label properties, and there is one per image URL, classed "rightImage" or
 * "leftImage". Each synthetic entity is passed to swapItems with its target sub-view and the
 * original entity.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ItemGenericButton

class GenericButtonBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * These keys name the incoming image properties and also the class types and the url property
     * of the synthetic image entities.
     */
    companion object {
        const val RIGHT_IMAGE_URL = "rightImageUrl"

        const val LEFT_IMAGE_URL = "leftImageUrl"

        const val RIGHT_IMAGE = "rightImage"

        const val LEFT_IMAGE = "leftImage"

        const val URL = "url"
    }

    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindGenericButton(dataBindingContext, component as ItemGenericButton, view, sirenObject, data)
    }

    fun bindGenericButton(dataBindingContext: BindingHost, component: ItemGenericButton, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        val e = sirenObject as SirenEntity

        // the label gets every property except the image urls
        SirenEntity.Builder.create()
            .addProperties(e.properties.filterKeys { it != RIGHT_IMAGE_URL && it != LEFT_IMAGE_URL })
            .build().let {
                dataBindingContext.swapItems(component.labelTxt, component, it, e)
            }

        // Example: properties {text=t, rightImageUrl=u} give a label entity holding only text=t
        // and one entity of class rightImage with url=u. leftImg is not swapped in that case.
        if (e.properties.containsKey(RIGHT_IMAGE_URL)) {
            val url = e.properties[RIGHT_IMAGE_URL]
            SirenEntity.Builder.create().replaceClassTypes(listOf(RIGHT_IMAGE)).addProperty(URL, url).build().let {
                dataBindingContext.swapItems(component.rightImg, component, it, e)
            }
        }

        if (e.properties.containsKey(LEFT_IMAGE_URL)) {
            val url = e.properties[LEFT_IMAGE_URL]
            SirenEntity.Builder.create().replaceClassTypes(listOf(LEFT_IMAGE)).addProperty(URL, url).build().let {
                dataBindingContext.swapItems(component.leftImg, component, it, e)
            }
        }

    }
}
