/*
 * Applies enabled or disabled drawables to a second row of up to ten ImageViews, one per embedded
 * entity of the bound Siren entity, using the secondary icon ids. bind pairs each entity's
 * position with the view secondaryIconAt finds and reads that entity's "enabled" property.
 */
package app.siren.binding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.databinding.BindingHost
import app.res.ResourceIds
import app.res.ViewIds
import androidx.appcompat.content.res.AppCompatResources
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class SecondaryEnabledIconsBinding : SirenViewBinder<ViewGroup, SirenNode>() {

    /**
     * A node that is not a SirenEntity makes the cast throw; entities with no properties, or
     * beyond the tenth, leave their icons as they are.
     */
    override fun bind(dataBindingContext: BindingHost, component: ViewGroup, menuView: View?, sirenObject: SirenNode, bindOptions: Map<*, *>?) {
        super.bind(dataBindingContext, component, menuView, sirenObject, bindOptions)

        (sirenObject as SirenEntity).embeddedEntities?.withIndex()?.forEach { (index, entity) ->
            component.secondaryIconAt(index)?.let { iconView ->
                entity.properties?.apply {
                    // Anything other than a value converting to true takes the disabled drawable.
                    when (this["enabled"].toBoolean()) {
                        true -> iconView.setImageDrawable(
                            AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.iconEnabled)
                        )
                        else -> iconView.setImageDrawable(
                            AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.iconDisabled)
                        )
                    }
                }
            }
        }
    }

    /**
     * Declared on ViewGroup so lookups run inside the bound layout; index 0 maps to
     * firstSecondaryIcon and indices above 9 return null.
     */
    private fun ViewGroup.secondaryIconAt(index: Int): ImageView? = when (index) {
        0 -> findViewById(ResourceIds.firstSecondaryIcon)
        1 -> findViewById(ResourceIds.secondSecondaryIcon)
        2 -> findViewById(ResourceIds.thirdSecondaryIcon)
        3 -> findViewById(ResourceIds.fourthSecondaryIcon)
        4 -> findViewById(ResourceIds.fifthSecondaryIcon)
        5 -> findViewById(ResourceIds.sixthSecondaryIcon)
        6 -> findViewById(ResourceIds.seventhSecondaryIcon)
        7 -> findViewById(ResourceIds.eighthSecondaryIcon)
        8 -> findViewById(ResourceIds.ninthSecondaryIcon)
        9 -> findViewById(ResourceIds.tenthSecondaryIcon)
        else -> null
    }
}
