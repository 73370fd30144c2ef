/*
 * Inflates an icon and title layout into this LinearLayout, keeps both children as fields and
 * exposes them through getViewElements, each with VISIBLE.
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

class IconTitleView : LinearLayout, ViewElementsProvider {

    /**
     * These fields are declared above the init block so their null initializers run before
     * initViews() assigns them.
     */
    var icon: ImageView? = null
    var title: TextView? = null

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
        // With this as root, the children sit directly under this view where findViewById finds
        // them. A missing id leaves its field null.
        inflater.inflate(R.layout.icon_title, this)

        icon = findViewById<ImageView>(R.id.icon)
        title = findViewById<TextView>(R.id.iconTitleText)
    }

    private var elements: ViewAnnotationList? = null
    /**
     * The list is built on the first call and returned from the cache afterwards, holding the
     * views current at that time.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.icon", View.VISIBLE, icon)
                .addAnnotation("this.title", View.VISIBLE, title)
                .build()
        }
        return elements!!
    }

}
