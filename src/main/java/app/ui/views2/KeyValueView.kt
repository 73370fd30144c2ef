/*
 * A ConstraintLayout row that inflates a key text and a value text into itself and reports the row
 * and both texts through getViewElements. It sets no padding or size of its own, so those come
 * from the inflated layout and the parent.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Row showing a key text next to its value text.
 */
class KeyValueView : ConstraintLayout, ViewElementsProvider {

    private var cachedViewElements: ViewAnnotationList? = null

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(ResourceIdsPrimary.keyValueView, this)
    }

    private val key = findViewById<TextView>(ResourceIds.keyValueKey)
    private val value = findViewById<TextView>(ResourceIds.keyValueValue)

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // The list is built on the first call and cached, so each later call returns the same
            // list; "this.key" names the key text and "this.value" the value text, and both carry
            // View.GONE.
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.key", View.GONE, key)
                    .addAnnotation("this.value", View.GONE, value)
                    .build()
            }
            return cachedViewElements!!
        }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
