/*
 * Inflates a single-title layout into this LinearLayout, keeps the TextView as a non-null val and
 * exposes the root and title through getViewElements with VISIBLE.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class TitleView : LinearLayout, ViewElementsProvider {

    /**
     * This is a non-null val, so it is assigned in the init block, which runs for both
     * constructors.
     */
    val title: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.title, this)
        title = findViewById<TextView>(R.id.title)
    }

    private var elements: ViewAnnotationList? = null
    /**
     * The list is built on the first call and reused afterwards.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.title", View.VISIBLE, title)
                .build()
        }
        return elements!!
    }
}
