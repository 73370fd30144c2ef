/*
 * Compound LinearLayout that inflates an accordion layout into itself and hands its header
 * container and child RecyclerView to the binding layer under the expressions this.topContainer
 * and this.childrenList. There is no primary constructor, so the init block runs inside every
 * secondary constructor after its super call. Both lateinit views are therefore set before
 * getViewElements can read them. ItemAccordionConfig registers an AccordionBinder for this view
 * class.
 */
package it.galrivex.mobile.ui.accordion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callback.AccordionBinder
import app.databinding.BindingSet
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemAccordion")
class ItemAccordion : LinearLayout, ViewAnnotationProvider {

    lateinit var topContainer: ViewGroup

    var viewElements: ViewAnnotationList? = null

    lateinit var childrenList  : RecyclerView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context, attrs, defStyleAttr, defStyleRes
    )

    init {
        initViews()
    }

    override fun getViewElements() : ViewAnnotationProvider.ViewAnnotationSet {
        // The elvis returns the cached list when one is present. Otherwise run builds the list,
        // stores it and returns from getViewElements itself, because run is inline. The list is
        // built once per instance unless viewElements, which is public, is set back to null.
        return viewElements ?: run {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.topContainer", 0, topContainer)
                    .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setOnlineExpression("this.childrenList")
                            .setOnlineVisibility(0)
                            .setView(childrenList)
                            .build()
                    )
                    .build()

            return viewElements!!;
        }
    }

    private fun initViews() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, which is what lets the two findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.animatedAccordionContainer, this)

        topContainer = findViewById(ResourceIds.accordionTopContainer)
        childrenList = findViewById(ResourceIds.accordionChildrenList)
    }

    class ItemAccordionConfig : BindingSet() {
        init {
            createItem(AccordionBinder())
                .forViewClass(ItemAccordion::class.java)
        }
    }
}
