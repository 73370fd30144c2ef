/*
 * Adapts a ContextViewBuilder into a Context-to-View function by passing the owner and the context
 * to createView.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View

internal class ContextViewCreator(
    private val owner: ContextViewBuilder,
) : (Context) -> View {
    override fun invoke(
        context: Context,
    ): View = ContextViewBuilder.createView(owner, context)
}
