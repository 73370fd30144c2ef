/*
 * Linear container that inflates a titled layout into itself and exposes its title TextView.
 * getViewElements builds its list once and then reuses it, annotating the container as VISIBLE and
 * the title as GONE.
 */
package app.ui.views2

import app.res.R

class TitledLinearLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.LinearLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    private var cachedElements: app.model.ViewAnnotationList? = null

    val title: android.widget.TextView

    init {
        // Runs before findViewById, because the title exists only once the layout is inflated into
        // this view.
        android.view.LayoutInflater.from(context).inflate(R.layout.linear_layout_titled, this)
        title = findViewById(R.id.titled_layout_title)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.title", android.view.View.GONE, title)
                    .build()
            }
            return cachedElements!!
        }
}
