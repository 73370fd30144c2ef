package app.lanmevo

import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.prespe.ItemAction

/**
 * Binds the "itemAction" widget as a Siren view: properties, accessibility and its click action.
 */
class ItemActionBinding : SirenViewBinder<ItemAction, SirenNode>()
