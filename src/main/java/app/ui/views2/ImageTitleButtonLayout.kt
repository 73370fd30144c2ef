/*
 * Lays out an image, a title and an image button from an inflated layout. It gives itself
 * full-width, wrap-content layout params and padding from dimension resources. getViewElements
 * lists only the three children, each with GONE and a name starting with "this."; the layout
 * itself is not listed. The list is built on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.Res
import app.res.ResourceIds

class ImageTitleButtonLayout : ConstraintLayout, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private val image: ImageView
    private val title: TextView
    private val button: ImageButton

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(getContext()).inflate(Res.imageTitleButtonLayout, this)
        image = findViewById(ResourceIds.imageTitleButtonImage)
        title = findViewById(ResourceIds.imageTitleButtonTitle)
        button = findViewById(ResourceIds.imageTitleButtonButton)

        // Set in init so the view has match-parent width and wrap-content height even when built
        // in code without params. A parent that adds it with its own params replaces these.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // getDimension gives float pixels and toInt truncates, so 12.6 px becomes 12. Vertical
        // spacing pads top and bottom, horizontal spacing pads left and right.
        val verSpacing =
            getContext().resources.getDimension(DimenIds.spacingVertical).toInt()
        val horSpacing = getContext().resources.getDimension(DimenIds.spacingHorizontal).toInt()
        setPadding(horSpacing, verSpacing, horSpacing, verSpacing)
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.img", View.GONE, image)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.button", View.GONE, button)
                    .build()
            }
            return cachedViewElements
        }
}
