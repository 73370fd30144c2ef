/*
 * Inflates a medium subtitle layout into a LinearLayout registered as itemSubTitleMedium, and
 * exposes the container and its one text view through getViewElements. The text view is found
 * right after inflation and kept private. getViewElements builds a two-entry list, both entries
 * VISIBLE, on its first call and returns that same list afterwards.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemSubTitleMedium")
class ItemSubTitleMedium : LinearLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_subtitle_medium, this)
    }
    
    /**
     * Declared after the inflating init block, so the lookup finds the inflated view.
     */
    private val title: TextView = findViewById<TextView>(R.id.sub_title_medium_text)
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.title", VISIBLE, title)
                .build()
        }
        return cachedElements!!
    }
}
