/*
 * Inflates a layout with a title and a button row (icon plus label) into this LinearLayout and
 * keeps the four views as fields. getViewElements pairs them with dotted paths, placing the icon
 * and label under the button container's path, and builds the list only once.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class TitleButtonView : LinearLayout, ViewElementsProvider {

    /**
     * These fields are declared above the init block so their null initializers run before
     * initViews() assigns them.
     */
    var title: TextView? = null
    var buttonIcon: ImageView? = null
    var buttonTitle: TextView? = null
    var buttonContainer: LinearLayout? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(getContext())
        // With this as root, the children attach under this view. findViewById returns null for
        // any id the layout lacks.
        inflater.inflate(R.layout.title_button_layout, this)
        title = findViewById<TextView>(R.id.titleButtonTitle)
        buttonIcon = findViewById<ImageView>(R.id.buttonIcon)
        buttonTitle = findViewById<TextView>(R.id.buttonTitle)
        buttonContainer = findViewById<LinearLayout>(R.id.buttonContainer)
    }

    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // All entries use VISIBLE. The list is built on the first call, then cached with the views
        // current at that time.
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.VISIBLE, title)
                .addAnnotation("this.buttonContainer", View.VISIBLE, buttonContainer)
                .addAnnotation("this.buttonContainer.icon", View.VISIBLE, buttonIcon)
                .addAnnotation("this.buttonContainer.title", View.VISIBLE, buttonTitle)
                .build()
        }
        return elements!!
    }

}
