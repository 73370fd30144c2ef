/*
 * Stacks a skills selector, two labels and a slider from one inflated layout, and exposes the
 * selector and the slider to callers. The init block resolves all four children right after
 * inflation. getViewElements then builds a cached annotation list that names only the root and the
 * two labels. The selector and the slider are not in that list and are reached through their
 * accessors instead.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.slider.Slider
import it.galrivex.mobile.ui.widget.toolbar.ItemCookingSkillsSelector
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CookingSkillsLayout : LinearLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    private val skillsSelector: ItemCookingSkillsSelector
    private val leftLabel: TextView
    /**
     * Public so callers can read the slider or attach listeners to it directly.
     */
    val slider: Slider
    private val rightLabel: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.cookingSkillsLayout, this)
        // Makes the children inflated just above stack top to bottom instead of in the
        // LinearLayout's default horizontal row.
        orientation = VERTICAL

        skillsSelector = findViewById(ResourceIds.cookingSkillsSelector)
        leftLabel = findViewById(ResourceIds.cookingSkillsLeftLabel)
        slider = findViewById(ResourceIds.cookingSkillsSlider)
        rightLabel = findViewById(ResourceIds.cookingSkillsRightLabel)
    }

    /**
     * Accessor for the private selector, which the annotation list does not include.
     */
    fun getItemCookingSkillsSelector() = skillsSelector

    private var viewElements: ViewAnnotationList? = null

    /**
     * Lazily built on the first call, then returned unchanged. The root is paired with
     * View.VISIBLE and both labels with View.GONE.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.leftLabel", View.GONE, leftLabel)
                .addAnnotation("this.rightLabel", View.GONE, rightLabel)
                .build()
        }
        return viewElements!!
    }
}
