/*
 * Hosts an inflated text view that scrolls its own text and keeps ancestors from taking over the
 * touch stream while the finger is on it. The touch listener sets a disallow-intercept flag up the
 * parent chain on every event and clears it on ACTION_UP. It then returns false, so the text view
 * still handles the event and scrolls. getViewElements caches the root and the text view at its
 * first call.
 */
package app.ui.views

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ScrollableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    init {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {

        val layoutId = ResourceIdsPrimary.scrollableTextLayout
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layoutId, this)
        val textView = view.findViewById<TextView>(ResourceIds.scrollableTextTitle)

        // ScrollingMovementMethod scrolls the text inside the view's height when the text holds
        // more lines than fit.
        textView.movementMethod = ScrollingMovementMethod()
        textView.isVerticalScrollBarEnabled = true

        textView.setOnTouchListener { v, event ->
            // Disabilita il parent a intercettare i tocchi mentre lo scrolling è attivo
            v.parent.requestDisallowInterceptTouchEvent(true)

            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // Permetti al parent di intercettare i tocchi dopo che l'utente ha terminato lo scroll
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Returning true here would skip TextView's own touch handling, so the text would no
            // longer scroll.
            false // Non consumare l'evento
        }
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("title", 0, findViewById<TextView>(ResourceIds.scrollableTextTitle))
                .build()
        }
        return viewElements!!
    }
}
