/*
 * Shows a title and an email text view from an inflated layout, with full-width, wrap-content
 * params and horizontal padding only. getViewElements lists the two text views with GONE under
 * their names; the layout itself is not listed. The list is built on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.Res
import app.res.ResourceIds

class TitleEmailLayout : ConstraintLayout, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private val title: TextView
    private val email: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(getContext()).inflate(Res.titleEmailLayout, this)
        title = findViewById(ResourceIds.titleEmailTitle)
        email = findViewById(ResourceIds.titleEmailEmail)

        // Assigned in init so the view has these params even when created in code. A parent that
        // adds it with other params replaces them.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Top and bottom padding are zero, so only horizontal spacing is applied. toInt truncates
        // it to whole pixels, so 16.8 px becomes 16.
        val horSpacing = getContext().resources.getDimension(DimenIds.spacingHorizontal).toInt()
        setPadding(horSpacing, 0, horSpacing, 0)
    }

    override fun getViewElements(): ViewAnnotationSet? {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this.sharedCirclesView.circleSharedItem1.title", View.GONE, title)
                    .addAnnotation("this.email", View.GONE, email)
                    .build()
            }
            return cachedViewElements
        }
}
