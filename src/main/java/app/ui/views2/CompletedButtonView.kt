/*
 * Inflates a fixed layout into a full-width ConstraintLayout, exposes its title, completed label
 * and button as public properties, and describes the root and button through getViewElements.
 * Kotlin runs init blocks and property initializers in declaration order: inflation first, then
 * layout params, then the findViewById lookups at the bottom. The child properties are therefore
 * ready once the constructor returns.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

class CompletedButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {
    init {

            // Must stay above the findViewById properties, which need these children. With a
            // non-null root, this inflate overload attaches the inflated children directly to this
            // view.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.completedButtonLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null


    init {
        setLayoutParams(
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Only the root and button are annotated, so title and completed are reachable only through
     * their public properties. It reads button, so call it only after construction has finished.
     */
    override fun getViewElements(): ViewAnnotationSet {
        // Built once on first access, then reused.
        if (cachedViewElements == null)
        {
            cachedViewElements =
                ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.button", View.GONE, button)
                    .build()
        }
        return cachedViewElements!!
    }

    val title: TextView = findViewById(ResourceIds.completedTitle)

    val completed: TextView = findViewById(ResourceIds.completedLabel)

    val button: MaterialButton = findViewById(ResourceIds.completedButton)
}
