/*
 * Inflates a row with a capital-letters label, a name and a TextView used as a button, and reports
 * all three plus itself through getViewElements. No padding or layout params are set here, so
 * sizing comes from the layout, XML attributes or the parent. The children are private and looked
 * up after inflation, in declaration order, so the annotation set is the only way to reach them.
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

class InitialsRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {


    init {

            // Runs before the three findViewById initializers below. Moving it after them would
            // leave them without children.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.initialsRowLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Built once on first access, then reused.
            if (cachedViewElements == null) {
                // Entries go in this order: capital letters, name, button, which differs from the
                // field order below. Each child gets GONE and the root VISIBLE.
                cachedViewElements =
                        ViewAnnotationListBuilder.builder()
                                .addAnnotation("this", View.VISIBLE, this)
                                .addAnnotation(
                                    "this.capitalLetters",
                                    View.GONE,
                                    capitalLetters
                                )
                                .addAnnotation("this.name", View.GONE, name)
                                .addAnnotation(
                                    "this.button",
                                    View.GONE,
                                    button
                                )
                                .build()
            }
            return cachedViewElements!!
        }

    private val name: TextView = findViewById(ResourceIds.initialsName)

    private val capitalLetters: TextView = findViewById(ResourceIds.initialsCapitalLetters)

    /**
     * Typed as TextView, so only TextView behaviour is available through this field.
     */
    private val button: TextView = findViewById(ResourceIds.initialsButton)
}
