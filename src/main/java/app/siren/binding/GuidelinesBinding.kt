package app.siren.binding

import app.ui.views2.GuidelinesLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

/**
 * Binds the guidelines layout as a Siren view: properties, accessibility and its click action.
 */
class GuidelinesBinding : SirenViewBinder<GuidelinesLayout, SirenNode>()
