/*
 * Binds a button row from the node's "button" child entity. The text properties go to the text
 * view, "url" becomes a right-image entity and "leftImageUrl" becomes a left-image entity, each
 * passed to swapItems with the child. Finally the row gets a click listener from the host state's
 * wrap, with a payload carrying the first fragment's parent id.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.ButtonRowView2
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.ToolbarFragment

class TextImageButtonBinding : SirenViewBinder<View, SirenNode>() {

    companion object {
        const val URL = "url"

        const val RIGHT_IMAGE = "rightImage"

        const val LEFT_IMAGE = "leftImage"

        const val LEFT_IMAGE_URL = "leftImageUrl"
    }

    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindTextImageButton(dataBindingContext, component as ButtonRowView2, view, sirenObject, data)
    }

    fun bindTextImageButton(dataBindingContext: BindingHost, component: ButtonRowView2, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        // The cast throws if there is no "button" child or if that child is not an entity.
        val e = sirenObject.getChildByName("button") as SirenEntity

        // the text gets every property except the image urls
        SirenEntity.Builder.create()
            .addProperties(e.properties.filterKeys { it != URL && it != LEFT_IMAGE_URL })
            .build().let {
            dataBindingContext.swapItems(component.text, component, it, e)
        }

        // Here the right image comes from the plain "url" key. Example: {url=a, leftImageUrl=b}
        // yields rightImg with url=a and leftImg with url=b, while the text entity gets neither
        // key.
        if (e.properties.containsKey(URL)) {
            val url = e.properties[URL]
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

        // This needs at least one fragment, and the first one must be an
        // ToolbarFragment. Otherwise the index or the cast throws.
        val payload = mutableMapOf("FRAGMENT_PARENT_ID" to (dataBindingContext.context.supportFragmentManager.fragments[0] as ToolbarFragment).getParentId())

        // wrap receives the whole row node and its parent, not the button child, together with the
        // payload.
        component.setOnClickListener(dataBindingContext.getState().wrap(dataBindingContext, component, sirenObject, sirenObject.parent, payload, null))
    }
}
