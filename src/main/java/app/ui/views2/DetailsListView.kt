/*
 * Wraps a RecyclerView, inflated from the detailsList layout, inside a ConstraintLayout. No
 * adapter or layout manager is set here, so the list shows no items until they are attached.
 * getViewElements exposes the root and the list under string keys, building that set on the first
 * call and caching it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class DetailsListView: ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val detailsList: RecyclerView

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.detailsList, this)
        detailsList = findViewById(ResourceIds.detailsList)
    }

    /**
     * After the first call this returns the cached set, so the annotations keep pointing at the
     * views found in init.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.detailsList", 8, detailsList)
                .build()
        }
        return viewElements!!
    }
}
