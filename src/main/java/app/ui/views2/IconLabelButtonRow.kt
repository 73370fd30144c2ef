/*
 * A horizontal row with an icon and a title, inflated from a layout resource during init.
 * getViewElements lists the row under three names and the title with GONE. The icon is added
 * through a separately built DefaultViewAnnotation that carries extra data, an online expression
 * and an online visibility. The list is built on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.Res
import app.res.ResourceIds

class IconLabelButtonRow @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private var icon: ImageView? = null
    private var labelTitle: TextView? = null

    init {
        initViews()
    }

    /**
     * Once icon has been found, a repeat call does nothing, so the layout is not inflated twice
     * into the same row. Orientation is set before inflating so the children lay out side by side.
     */
    private fun initViews() {
        if (icon == null) {
            orientation = HORIZONTAL
            LayoutInflater.from(context).inflate(Res.iconLabelButtonRowLayout, this)
            icon = findViewById(ResourceIds.iconLabelIcon)
            labelTitle = findViewById(ResourceIds.iconLabelTitle)
        }
    }

    override fun getViewElements(): ViewAnnotationSet {
            if (cachedViewElements == null) {
                // A fresh mutable map with two entries, passed to the icon's annotation as its
                // data. Like the rest of the list, it is built only on the first call.
                val data: MutableMap<String, String> = HashMap()
                data["noLoadingPlaceholder"] = ""
                data["priority"] = "HIGH"

                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("button", View.VISIBLE, this)
                    .addAnnotation("view", View.VISIBLE, this)
                    .addAnnotation("labelTitle", View.GONE, labelTitle)
                    .add(
                        DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setData(data)
                            .setOnlineExpression("img")
                            .setOnlineVisibility(View.VISIBLE)
                            .setView(icon)
                            .build()
                    )
                    .build()
            }
            return cachedViewElements!!
        }
}
