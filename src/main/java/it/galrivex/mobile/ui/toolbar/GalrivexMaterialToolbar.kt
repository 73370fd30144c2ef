/*
 * A MaterialToolbar that, when constructed, inflates its layout as children of itself and keeps
 * the top container found there; its only constructor takes the attrs supplied when it is inflated
 * from XML.
 */
package it.galrivex.mobile.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding3.MaterialToolbarBinder
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.appbar.MaterialToolbar
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(MaterialToolbarBinder::class)
class GalrivexMaterialToolbar(
    context: Context,
    attrs: AttributeSet?
) : MaterialToolbar(context, attrs) {

    var topContainer: LinearLayout

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.materialToolbarLayout, this)
        topContainer = findViewById(ResourceIds.topContainer)
    }
}
