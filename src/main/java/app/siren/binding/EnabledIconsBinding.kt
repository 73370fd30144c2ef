/*
 * Sets each icon in a row of up to ten ImageViews to an enabled or disabled drawable, one icon per
 * embedded entity of the bound Siren entity. bind walks the embedded entities in order, asks
 * iconAt for the view at each position, and lets that entity's "enabled" property pick the
 * drawable.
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

class EnabledIconsBinding : SirenViewBinder<ViewGroup, SirenNode>() {

    /**
     * The node must be a SirenEntity or the cast throws; an entity with no properties leaves its
     * icon unchanged.
     */
    override fun bind(dataBindingContext: BindingHost, component: ViewGroup, menuView: View?, sirenObject: SirenNode, bindOptions: Map<*, *>?) {
        super.bind(dataBindingContext, component, menuView, sirenObject, bindOptions)

        (sirenObject as SirenEntity).embeddedEntities?.withIndex()?.forEach { (index, entity) ->
            iconAt(component, index)?.let { iconView ->
                entity.properties?.apply {
                    // Only a value that converts to true selects the enabled drawable; every other
                    // value takes the else branch.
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
     * Maps a zero-based position to a fixed view id, so index 2 drives thirdIcon; indices past 9
     * return null and those entities are skipped.
     */
    private fun iconAt(layout: ViewGroup, index: Int): ImageView? = when (index) {
        0 -> layout.findViewById(ResourceIds.firstIcon)
        1 -> layout.findViewById(ResourceIds.secondIcon)
        2 -> layout.findViewById(ResourceIds.thirdIcon)
        3 -> layout.findViewById(ResourceIds.fourthIcon)
        4 -> layout.findViewById(ResourceIds.fifthIcon)
        5 -> layout.findViewById(ResourceIds.sixthIcon)
        6 -> layout.findViewById(ResourceIds.seventhIcon)
        7 -> layout.findViewById(ResourceIds.eighthIcon)
        8 -> layout.findViewById(ResourceIds.ninthIcon)
        9 -> layout.findViewById(ResourceIds.tenthIcon)
        else -> null
    }
}
