/*
 * Builds a padded, elevated button from an image and a title inflated into a ConstraintLayout, and
 * exposes both, plus the root, through a cached annotation list. show and hide switch only the
 * title between VISIBLE and GONE, leaving the image as it is. A LayoutTransition is installed on
 * the container for layout changes such as these.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("customFab")
class GalrivexCustomFloatingActionButton : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    val imageView: ImageView
    val titleText: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.galrivex_custom_fab, this)
        imageView = findViewById(ResourceIds.custom_fab_image)
        titleText = findViewById(ResourceIds.custom_fab_title)

        // These params apply when the button is added to a parent without params of its own; a
        // parent that passes params replaces them.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // getDimension yields pixels as a float and toInt truncates it, so 8.75 becomes 8. The
        // elevation below keeps the float value.
        val padding = context.resources.getDimension(DimenIds.space_s).toInt()
        setPadding(padding, padding, padding, padding)

        elevation = context.resources.getDimension(DimenIds.space_s)

        layoutTransition = LayoutTransition()
    }

    /**
     * Built once; the image and title entries are the same views held in the public properties.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.image", View.GONE,imageView)
            .addAnnotation("this.title", View.GONE,titleText)
            .build()

        return viewElements!!
    }

    /**
     * Writes the visibility only when it differs from the target, so repeated calls change
     * nothing.
     */
    fun show() {
        if(titleText.visibility != View.VISIBLE)
            titleText.visibility = View.VISIBLE
    }

    /**
     * Counterpart of show; GONE also removes the title's space from the layout, unlike INVISIBLE.
     */
    fun hide() {
        if(titleText.visibility != View.GONE)
            titleText.visibility = View.GONE
    }
}
