/*
 * Hosts one image in a LinearLayout and exposes it and the root through a cached annotation list.
 * The image entry is made with ViewAnnotationBuilder rather than addAnnotation, which lets it
 * carry a data map alongside its expression, visibility and view.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import kotlin.Pair as NamedOption
import kotlin.collections.mapOf as namedOptionsOf
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory(value = "itemCenteredImageFit")
class ItemCenteredImageFit : LinearLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    val image: ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_centered_image_fit, this)
        image = findViewById(ResourceIds.centered_image_fit_img)
    }

    /**
     * NamedOption and namedOptionsOf are the imported aliases of Pair and mapOf, so the data is a
     * one-entry map keyed "noLoadingPlaceholder". The expression "this.img" is the string the
     * annotation carries, even though the property is named image.
     */
    override fun getViewElements(): ViewAnnotationSet {
        // Cached after the first call, so the map and the annotation are created once per view
        // instance.
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .add(ViewAnnotationBuilder
                    .builder()
                    .setData(namedOptionsOf(NamedOption("noLoadingPlaceholder", "")))
                    .setOnlineExpression("this.img")
                    .setOnlineVisibility(View.INVISIBLE)
                    .setView(image)
                    .build())
            .build()

        // Non-null because the assignment above keeps or builds the list.
        return viewElements!!
    }
}
