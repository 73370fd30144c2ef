/*
 * Inflates a one-text row layout into this LinearLayout and keeps its text view in a field set
 * during init. It exposes the row and that text under "this" and "this.text" through an annotation
 * list built on the first request and reused afterwards.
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

class TextRowView : LinearLayout, ViewElementsProvider {
    val text: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.textRowView, this)
        text = findViewById(ResourceIds.textRowText)
    }

    /**
     * Filled by the first getViewElements call; every later call returns that same list.
     */
    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.text", 0, text)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
