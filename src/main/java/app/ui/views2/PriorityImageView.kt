/*
 * Provides an image view with no layout of its own that exposes itself through annotations.
 * getViewElements builds the list once, registering this same view three times: as "this", as
 * "button", and through a DefaultViewAnnotation carrying a one-entry data map and the expression
 * "img". Unlike its siblings, it declares a non-null return type.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import java.util.Collections

class PriorityImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), ViewElementsProvider {

    /**
     * Cached after the first getViewElements call and never cleared afterwards.
     */
    private var elements: ViewAnnotationList? = null;

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("button", View.VISIBLE, this)
                    .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setData(Collections.singletonMap("priority", "HIGH"))
                            .setOnlineExpression("img")
                            .setOnlineVisibility(View.VISIBLE)
                            .setView(this)
                            .build())
                    .build()
        }
        // The compiler cannot smart-cast a mutable property, so !! is needed even though the value
        // was assigned just above when it was null.
        return elements!!
    }
}
