/*
 * Inflates a layout holding a single Button into this ConstraintLayout at construction and keeps
 * that button in a public field. getViewElements lists the root and the button, each under its own
 * key, building the list on the first call and returning the same list afterward.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * The context parameter accepts null, but the !! makes a null context throw NullPointerException
 * before any layout work runs.
 */
class ButtonView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var button: Button
    private var viewElements: ViewAnnotationList? = null

    init {
        initView()
    }

    private fun initView() {

        val viewId = ResourceIdsPrimary.buttonViewLayout
        LayoutInflater.from(context).inflate(viewId, this)

        button = findViewById(ResourceIds.buttonViewButton)
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("button", 0, button)
                    .build()
        }
        // The !! cannot throw here on a single thread, because the branch above fills viewElements
        // whenever it was null.
        return viewElements!!
    }
}
