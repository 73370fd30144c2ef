/*
 * Stacks a centered image widget and a body text widget vertically, both found in an inflated
 * layout. It lists the root and those two widgets in a cached annotation list. The children are
 * ItemCenteredImageFit and ItemBodyText instances, each of which keeps its own annotation list.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemCookingSkillsSelector")
class ItemCookingSkillsSelector : LinearLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null

    val centeredImage: ItemCenteredImageFit
    val bodyText: ItemBodyText

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_cooking_skills_selector, this)
        // Set after the superclass constructor has read attrs, so it overrides any orientation
        // given there.
        orientation = VERTICAL

        // The layout must place an ItemCenteredImageFit and an ItemBodyText at these ids; any
        // other type fails the cast on assignment.
        centeredImage = findViewById(ResourceIds.cooking_skills_image)
        bodyText = findViewById(ResourceIds.cooking_skills_text)
    }

    /**
     * All three entries carry VISIBLE. The list is built once and reused on later calls.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.itemCenteredImageFit", View.VISIBLE, centeredImage)
            .addAnnotation("this.itemBodyText", View.VISIBLE, bodyText)
            .build()

        return viewElements!!
    }
}
