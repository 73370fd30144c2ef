/*
 * Header view with a back button, a title, a points label and a points icon, inflated from a
 * layout and held as properties. getViewElements builds its annotated list once, marking this
 * container VISIBLE and each child GONE. It returns the cached list on every later call.
 */
package app.ui.views2

import app.res.R

class PointsButtonLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    val backButton: com.google.android.material.button.MaterialButton
    val title: android.widget.TextView
    val pointLabel: android.widget.TextView
    val pointIcon: android.widget.ImageView

    init {
        // Must run before the findViewById calls, since the child views exist only after they are
        // inflated into this view.
        android.view.LayoutInflater.from(context).inflate(R.layout.layout_points_alert, this)
        backButton = findViewById(R.id.points_back_button)
        title = findViewById(R.id.points_title)
        pointLabel = findViewById(R.id.points_label)
        pointIcon = findViewById(R.id.points_icon)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.backButton", android.view.View.GONE, backButton)
                    .addAnnotation("this.title", android.view.View.GONE, title)
                    .addAnnotation("this.pointLabel", android.view.View.GONE, pointLabel)
                    .addAnnotation("this.pointIcon", android.view.View.GONE, pointIcon)
                    .build()
            }
            // Non-null here because the branch above fills the cache whenever it is empty.
            return cachedElements!!
        }
}
