/*
 * Inflates a status card layout into this ConstraintLayout and keeps its title, rounded-character
 * badge, status row and button icon as fields. Construction runs init() to inflate the layout and
 * look each child up by id. getViewElements later pairs those views with dotted paths, building
 * the list once from the fields init() filled.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class StatusCardView : ConstraintLayout, ViewElementsProvider {

    /**
     * These fields are declared above the init block so their null initializers run before init()
     * assigns them.
     */
    var roundedCharContainer: LinearLayout? = null
    var roundedChar: TextView? = null
    var title: TextView? = null
    var statusContainer: LinearLayout? = null
    var statusIcon: ImageView? = null
    var statusDescription: TextView? = null
    var buttonIcon: ImageView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        init()
    }

    private var elements: ViewAnnotationList? = null
    /**
     * Each child path starts with its container's path, for example this.statusContainer.icon.
     * Every child entry carries GONE and only the root carries VISIBLE. The list is built on the
     * first call and then cached.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.GONE, title)
                .addAnnotation("this.roundedCharContainer", View.GONE, roundedCharContainer)
                .addAnnotation("this.roundedCharContainer.char", View.GONE, roundedChar)
                .addAnnotation("this.statusContainer", View.GONE, statusContainer)
                .addAnnotation("this.statusContainer.icon", View.GONE, statusIcon)
                .addAnnotation(
                    "this.statusContainer.description", View.GONE, statusDescription
                )
                .addAnnotation("this.buttonIcon", View.GONE, buttonIcon)
                .build()
        }
        return elements!!
    }

    private fun init() {
        val inflater = LayoutInflater.from(getContext())
        // With this as root, the inflated children attach under this view, which is where the
        // lookups below search.
        inflater.inflate(R.layout.status_card_view, this)
        // Each child is found by its snake_case layout id, and an id missing from the layout
        // leaves that field null.
        roundedCharContainer = findViewById<LinearLayout>(R.id.rounded_char_container)
        roundedChar = findViewById<TextView>(R.id.rounded_char_view)
        title = findViewById<TextView>(R.id.status_card_title)
        statusContainer = findViewById<LinearLayout>(R.id.status_card_status_container)
        statusIcon = findViewById<ImageView>(R.id.status_card_status_icon)
        statusDescription = findViewById<TextView>(R.id.status_card_status_description)
        buttonIcon = findViewById<ImageView>(R.id.status_card_button_icon)
    }
}
