/*
 * Header view that inflates a back button, a title, a subtitle and a second button into itself and
 * exposes each one as a property. getViewElements pairs this view and each child with a name and a
 * View visibility constant. It builds that list on the first call and returns the same instance on
 * every later call.
 */
package app.ui.views2

import app.res.R

class ButtonTitleLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    val backButton: com.google.android.material.button.MaterialButton
    val title: android.widget.TextView
    val button: com.google.android.material.button.MaterialButton
    val subTitle: android.widget.TextView

    init {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        android.view.LayoutInflater.from(context).inflate(R.layout.layout_button_title, this)
        backButton = findViewById(R.id.button_title_back_button)
        title = findViewById(R.id.button_title_title)
        button = findViewById(R.id.button_title_button)
        subTitle = findViewById(R.id.button_title_subtitle)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.backButton", android.view.View.GONE, backButton)
                    .addAnnotation("this.title", android.view.View.INVISIBLE, title)
                    .addAnnotation("this.button", android.view.View.GONE, button)
                    .addAnnotation("this.subTitle", android.view.View.GONE, subTitle)
                    .build()
            }
            return cachedElements!!
        }
}
