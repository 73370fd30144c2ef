/*
 * Inflates a title and description pair and exposes both as public properties as well as through
 * getViewElements. Inflation happens in the first init block, before the findViewById initializers
 * at the bottom, so both properties are non-null once construction ends. No padding or layout
 * params are set here.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout

class TitleDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {


    init {

            // Keep this above the title and description initializers, which look up the children
            // this call creates.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.titleDescriptionLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null


    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Built once on first access, then reused.
            if (cachedViewElements == null) {
                // Root VISIBLE, both texts GONE. It reads title and description, so call it only
                // after construction.
                cachedViewElements =
                        ViewAnnotationListBuilder.builder()
                                .addAnnotation("this", View.VISIBLE, this)
                                .addAnnotation(
                                    "this.title",
                                    View.GONE,
                                    title
                                )
                                .addAnnotation(
                                    "this.description",
                                    View.GONE,
                                    description
                                )
                                .build()
            }
            return cachedViewElements!!
        }

    /**
     * Uses the same titleText id as TitleView, so both layouts must define a view with that id.
     */
    val title: TextView = findViewById(ResourceIds.titleText)

    val description: TextView = findViewById(ResourceIds.descriptionText)
}
