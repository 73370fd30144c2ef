/*
 * Inflates a layout with one RecyclerView into this ConstraintLayout, exposes that list publicly,
 * and reports the layout and the list as annotation entries. The nested ChipsListConfig is a
 * BindingSet that attaches one options item from the tabbar package to the same chipsList id the
 * constructors look up, so that id must stay in step in both places.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import navigation.tabbar.ViewElementsOptions as TabBarElementOptions

class ChipsListLayout2 : ConstraintLayout, ViewElementsProvider {
    /**
     * Public so callers can configure the list directly; its annotation expression is
     * this.chipsList, which differs from the property name.
     */
    val list: RecyclerView
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.chipsList", View.GONE, list)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.chipsListLayout2, this)
        list = findViewById(ResourceIds.chipsList)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.chipsListLayout2, this)
        list = findViewById(ResourceIds.chipsList)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.chipsListLayout2, this)
        list = findViewById(ResourceIds.chipsList)
    }

    /**
     * Creating an instance runs init, which adds one item; all three spacing slots receive
     * DimenIds.chipsSpacing, and the third argument is null.
     */
    class ChipsListConfig : BindingSet() {
        init {
            createItem(
                TabBarElementOptions(
                    true,
                    true,
                    null,
                    DimenIds.chipsSpacing,
                    DimenIds.chipsSpacing,
                    DimenIds.chipsSpacing
                )
            )
                .setTargetId(ResourceIds.chipsList)
        }
    }
}
