/*
 * Inflates an image and title layout into a ConstraintLayout, pads it horizontally and exposes
 * both children through getViewElements. The image entry goes through the full annotation builder
 * so it can carry an extra data map, which the short addAnnotation form does not accept.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.model.ViewAnnotation
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ImageTitleView2 : ConstraintLayout, ViewElementsProvider {
    /**
     * These are non-null vals, so they must be assigned in the init block, which runs for every
     * constructor.
     */
    val image: ImageView
    val title: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.image_title_2, this)
        image = findViewById<ImageView>(R.id.img)
        title = findViewById<TextView>(R.id.imageTitleText)
        // This runs after the super constructor has applied the XML attributes. The left and right
        // padding therefore replaces any padding set in XML, and top and bottom become 0.
        val marginSize = context.resources.getDimension(R.dimen.side_padding).toInt()
        setPadding(marginSize, 0, marginSize, 0)
    }

    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            // The list is built on the first call and cached, keeping the views assigned in init.
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.VISIBLE, title)
                .add(
                    DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                        .setData(mapOf("noLoadingPlaceholder" to ""))
                        .setOnlineExpression("this.img")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(image)
                        .build()
                )
                .build()
        }
        return elements!!
    }

}
