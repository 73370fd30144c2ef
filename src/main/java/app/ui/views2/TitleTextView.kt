/*
 * Inflates a layout holding one title text into this LinearLayout and keeps that text in a field
 * assigned right after inflation. It lists the container and the title under fixed names for
 * callers of getViewElements.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TitleTextView : LinearLayout, ViewElementsProvider {
    val title: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleTextView, this)

        title = findViewById(ResourceIds.titleTextTitle)
    }

    private var cachedElements: ViewAnnotationList? = null

    /**
     * Builds the two-entry list once, with 0 as the second argument for both entries, and returns
     * the same instance on every later call.
     */
    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.title", 0, title)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
