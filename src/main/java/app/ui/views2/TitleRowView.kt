/*
 * Inflates a title row layout into this LinearLayout and stores its title text in a field during
 * init. It exposes the row and the title through a cached annotation list built on the first
 * request.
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

class TitleRowView : LinearLayout, ViewElementsProvider {

    val title: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleRowView, this)

        title = findViewById(ResourceIds.titleRowTitle)
    }

    /**
     * Null until the first getViewElements call. Its initializer runs after init, so calling
     * getViewElements from init would have the cached list discarded.
     */
    private var cachedElements: ViewAnnotationList? = null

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
