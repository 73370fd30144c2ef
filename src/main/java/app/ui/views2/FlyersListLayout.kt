/*
 * Inflates a layout containing a RecyclerView into this ConstraintLayout, keeps the list
 * privately, and reports the layout and the list as annotation entries, with the list marked
 * View.GONE. FlyersListConfig binds one options item from the tabbar package to the same flyers
 * id, so renaming that id means updating both the constructors and the config.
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

class FlyersListLayout : ConstraintLayout, ViewElementsProvider {
    /**
     * Private; outside code reaches it through the annotation entry this.flyers or through the
     * config that targets its id.
     */
    private val flyers: RecyclerView
    private var elements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.flyers", View.GONE, flyers)
                .build()
        }
        return elements!!
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.flyersListLayout, this)
        // Must follow the inflate call, because before it the RecyclerView is not a child of this
        // view.
        this.flyers = findViewById(ResourceIds.flyers)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.flyersListLayout, this)
        this.flyers = findViewById(ResourceIds.flyers)
    }

    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int) : super(context, attributeSet, i) {
        LayoutInflater.from(this.context).inflate(ResourceIdsPrimary.flyersListLayout, this)
        this.flyers = findViewById(ResourceIds.flyers)
    }

    /**
     * Compared with the chips config, this one passes false as its first flag and uses
     * DimenIds.spacingSmall for all three spacing values.
     */
    class FlyersListConfig : BindingSet() {
        init {
            createItem(
                TabBarElementOptions(
                    false, true, null,
                    DimenIds.spacingSmall,
                    DimenIds.spacingSmall,
                    DimenIds.spacingSmall
                )
            )
                .setTargetId(ResourceIds.flyers)
        }
    }
}
