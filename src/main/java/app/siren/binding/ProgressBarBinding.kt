/*
 * Sets a ProgressBar's value from the Siren model. After the base bind, the host context's
 * spathExecuter resolves the path "progress" against the bound node. The "progress" property of
 * the resulting entity is then parsed as an integer.
 */
package app.siren.binding

import android.view.View
import android.widget.ProgressBar
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ProgressBarBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindProgress(ctx, component as ProgressBar, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindProgress(ctx, component as ProgressBar, id, sirenObj, model)
    }

    fun bindProgress(
        ctx: BindingHost,
        view: ProgressBar,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        // A null result or a missing property leaves the bar unchanged. A value that does not
        // parse as an integer sets it to 0: "42" sets 42, while "42.5" or "abc" set 0.
        val progressEntity = ctx.context.spathExecuter.resolve(sirenObj, "progress") as SirenEntity?
        progressEntity?.properties
            ?.get("progress")
            ?.let { value -> view.progress = value.toIntOrNull() ?: 0 }
    }
}
