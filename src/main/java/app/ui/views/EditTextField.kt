/*
 * A text view that, on construction, stretches to its parent's width, takes a shared field
 * background and attaches a CardNumberWatcher bound to itself. Its getViewElements reports only
 * the view itself, built once and cached.
 */
package app.ui.views

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.ViewIds
import androidx.appcompat.widget.AppCompatTextView

/**
 * AppCompatTextView that also reports itself through getViewElements.
 */
class EditTextField : AppCompatTextView, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null
    ) : super(context, attrs) {

        initView(context, attrs)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        initView(context, attrs)
    }

    /**
     * Each call adds one more CardNumberWatcher, since text listeners accumulate. The background
     * set here replaces one from XML because it runs after super.
     */
    fun initView(context: Context, attrs: AttributeSet?) {

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setBackground(ContextCompat.getDrawable(context, ViewIds.fieldBackground))
        addTextChangedListener(CardNumberWatcher(this))
    }

    override fun getViewElements(): ViewAnnotationSet {
        if(viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .build()
        }
        return viewElements!!
    }

}
