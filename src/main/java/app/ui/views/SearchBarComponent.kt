package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import com.google.android.material.button.MaterialButton

/**
 * The search bar's button row: SearchBarBinding makes its button clear the search of the open
 * generic search screen. The button is listed as "this.button", so its label comes from the node.
 */
class SearchBarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewElementsProvider {

    val button = MaterialButton(context)

    private var viewElements: ViewAnnotationList? = null

    init {
        gravity = Gravity.CENTER
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.button", View.GONE, button)
                .build()
        }
        return viewElements!!
    }
}
