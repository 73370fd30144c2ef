/*
 * Constraint container that inflates three guidelines and keeps references to them, while
 * annotating only itself through getViewElements.
 */
package app.ui.views2

import app.res.R

class GuidelinesLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    /**
     * Assigned in init, so these are initialized once construction finishes.
     */
    lateinit var guideline20: androidx.constraintlayout.widget.Guideline
    lateinit var guideline50: androidx.constraintlayout.widget.Guideline
    lateinit var guideline80: androidx.constraintlayout.widget.Guideline

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.guide_lines, this)
        // Set after the superclass constructor has read attrs, so this generated id replaces any
        // android:id given in XML.
        id = android.view.View.generateViewId()
        guideline20 = findViewById(R.id.guideline_20)
        guideline50 = findViewById(R.id.guideline_50)
        guideline80 = findViewById(R.id.guideline_80)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .build()
            }
            return cachedElements!!
        }
}
