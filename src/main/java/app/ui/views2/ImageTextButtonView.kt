/*
 * Shows an image, a title, a description and a Material button from the imageTextButton layout,
 * with horizontal padding equal to the margin dimension. The constructor inflates the layout and
 * finds the four children before setting the padding. getViewElements exposes the root and all
 * four children under string keys, builds that set once and caches it for later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.button.MaterialButton

class ImageTextButtonView: ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    /**
     * Declared var but assigned only in init. As non-null properties, each must be set there
     * before construction ends or the class does not compile.
     */
    private var img: ImageView
    private var title: TextView
    private var description: TextView
    private var button: MaterialButton

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.imageTextButton, this)
        img = findViewById(ResourceIds.imageTextImg)
        title = findViewById(ResourceIds.imageTextTitle)
        description = findViewById(ResourceIds.imageTextDescription)
        button = findViewById(ResourceIds.imageTextButton)

        val sideMargin = context.resources.getDimension(DimenIds.margin).toInt()
        setPadding(sideMargin, 0, sideMargin, 0)
    }

    /**
     * The first call builds the set from the views found in init; later calls return that same
     * instance.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.img", 8, img)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.description", 8, description)
                .addAnnotation("this.button", 8, button)
                .build()
        }
        return viewElements!!
    }
}
