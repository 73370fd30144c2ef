/*
 * Inflates an image and title layout into this ConstraintLayout, and each constructor gives the
 * view elevation, fixed padding, a background drawable and wrap-content params. Its annotation set
 * has three entries: the layout, the image (built through DefaultViewAnnotation so it can carry an
 * extra data map), and the title. The list is created on the first getViewElements call and then
 * cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.ViewIds
import androidx.core.content.ContextCompat as ColorStateListCompat
import kotlin.collections.mapOf as optionsOf
import kotlin.Pair as NamedOption

class ImageTitleLayout : ConstraintLayout, ViewElementsProvider {
    private val image: ImageView
    private val title: TextView
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            // The image entry uses the full builder rather than addAnnotation. It sets the
            // expression this.img, visibility View.INVISIBLE, the view itself, and a one-entry map
            // keyed noLoadingPlaceholder, built with mapOf and Pair under their aliased import
            // names.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .add(
                    DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                        .setData(
                            optionsOf(
                                NamedOption("noLoadingPlaceholder", "")
                            )
                        )
                        .setOnlineExpression("this.img")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(image)
                        .build()
                )
                .addAnnotation("this.title", View.VISIBLE, title)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleLayout, this)
        this.image = findViewById(ResourceIds.imageTitleImage)
        this.title = findViewById(ResourceIds.imageTitleTitle)
        // getDimension yields a Float in pixels, which elevation takes directly without rounding.
        this.elevation = this.context.resources.getDimension(DimenIds.spacingSmall)
        // These are raw pixels, not dp, so the visible gap shrinks on denser screens: 16 px is
        // about 5.3 dp at density 3.
        this.setPadding(16, 16, 16, 16)
        // Loads the drawable ViewIds.imageTitleBackground through ContextCompat, which is imported
        // here under another name.
        this.background = ColorStateListCompat.getDrawable(this.context, ViewIds.imageTitleBackground)
        // Uses ConstraintLayout.LayoutParams with wrap-content in both directions, so this view
        // sizes to its image and title unless the parent supplies params when adding it.
        this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleLayout, this)
        this.image = findViewById(ResourceIds.imageTitleImage)
        this.title = findViewById(ResourceIds.imageTitleTitle)
        this.elevation = this.context.resources.getDimension(DimenIds.spacingSmall)
        this.setPadding(16, 16, 16, 16)
        this.background = ColorStateListCompat.getDrawable(this.context, ViewIds.imageTitleBackground)
        this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.imageTitleLayout, this)
        this.image = findViewById(ResourceIds.imageTitleImage)
        this.title = findViewById(ResourceIds.imageTitleTitle)
        this.elevation = this.context.resources.getDimension(DimenIds.spacingSmall)
        this.setPadding(16, 16, 16, 16)
        this.background = ColorStateListCompat.getDrawable(this.context, ViewIds.imageTitleBackground)
        this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
