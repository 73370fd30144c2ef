/*
 * Inflates an empty-state layout, with an image, a title, a description and a create button, into
 * a LinearLayout that @UI.Factories registers under two names, itemShoppingListEmpty and
 * itemEmptyList. The four children are found once after inflation and kept private, so the
 * annotation list is the only place they are handed out. getViewElements builds that list on the
 * first call, with the container as VISIBLE and each child as GONE, then reuses it.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("itemShoppingListEmpty", "itemEmptyList")
class ItemShoppingListEmpty : LinearLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_shopping_list_empty, this)
    }
    
    private val image: ImageView = findViewById(R.id.img)
    private val title: TextView = findViewById(R.id.title)
    private val description: TextView = findViewById(R.id.description)
    private val createButton: Button = findViewById(R.id.create_button)
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.img", GONE, image)
                .addAnnotation("this.title", GONE, title)
                .addAnnotation("this.description", GONE, description)
                .addAnnotation("this.buttonCreate", GONE, createButton)
                .build()
        }
        return cachedElements!!
    }
}
