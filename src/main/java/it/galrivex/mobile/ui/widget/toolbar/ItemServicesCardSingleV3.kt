/*
 * Inflates a services card into a MaterialCardView, which is registered as a factory and bound
 * through ServicesCardBinding, and exposes the card, its title and its image through
 * getViewElements. title and image are resolved right after inflation. The second init block then
 * applies the large radius, the medium elevation and compat padding. getViewElements builds its
 * three-entry list once and returns the cached list on later calls.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import app.siren.binding.ServicesCardBinding
import kotlin.collections.mapOf as listOf
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.databinding.annotation.UI
import kotlin.Pair as NamedOption

@UI.DatabindWith(ServicesCardBinding::class)
@UI.Factory("itemServicesCardSingleV3")
class ItemServicesCardSingleV3 : MaterialCardView, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    init {
        LayoutInflater.from(context).inflate(R.layout.item_services_card_single_v3, this)
    }
    
    val title: TextView = findViewById(R.id.services_card_title)
    val image: ImageView = findViewById(R.id.image)
    
    init {
        // getDimension returns pixel values already scaled for the display density.
        radius = getContext().resources.getDimension(R.dimen.radius_large)
        elevation = getContext().resources.getDimension(R.dimen.elevation_medium)
        // Compat padding adds inner padding so that the card's shadow is not clipped.
        useCompatPadding = true
    }
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.title", GONE, title)
                .add(
                    ViewAnnotationBuilder.builder()
                        .setData(listOf(NamedOption("noLoadingPlaceholder", "")))
                        .setOnlineExpression("this.img")
                        .setOnlineVisibility(GONE)
                        .setView(image)
                        .build()
                )
                .build()
        }
        return cachedElements!!
    }
}
