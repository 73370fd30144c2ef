/*
 * Inflates the opened-time row layout into a ConstraintLayout and describes its parts through
 * getViewElements. That method builds a four-entry list once. The row itself and the opened label
 * use the short addAnnotation form. The opened marker and the opened icon use full
 * ViewAnnotationBuilder entries, which add a data map, an online expression and an online
 * visibility. The child views are looked up by id only when the list is first built, which works
 * because init has already inflated them.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import kotlin.collections.mapOf as listOf
import it.galrivex.mobile.databinding.annotation.UI
import kotlin.Pair as NamedOption

@UI.Factory("itemOpenedTime")
class ItemOpenedTime : ConstraintLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_opened_time, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation(
                    "this.openedLabel",
                    VISIBLE,
                    findViewById(R.id.opened_label)
                )
                .add(
                    ViewAnnotationBuilder.builder()
                        .setData(listOf(NamedOption("noLoadingPlaceholder", "")))
                        .setOnlineExpression("this.openedMarker")
                        .setOnlineVisibility(INVISIBLE)
                        .setView(findViewById(R.id.opened_marker))
                        .build()
                )
                .add(
                    ViewAnnotationBuilder.builder()
                        .setData(listOf(NamedOption("noLoadingPlaceholder", "")))
                        .setOnlineExpression("this.openedIcon")
                        .setOnlineVisibility(INVISIBLE)
                        .setView(findViewById(R.id.opened_icon))
                        .build()
                )
                .build()
        }
        return cachedElements!!
    }
}
