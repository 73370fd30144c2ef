/*
 * INFLATES A TWO-BUTTON ROW INTO THIS LINEAR LAYOUT. IT THEN EXPOSES THE ROW AND BOTH BUTTONS,
 * UNDER FIXED NAMES, THROUGH AN ANNOTATION LIST THAT IS BUILT ON FIRST USE AND CACHED.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceLayouts
import com.google.android.material.button.MaterialButton

// ANNOTATED VIEW — DUAL BUTTON ROW
class DualButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var firstButton: MaterialButton? = null
    private var secondButton: MaterialButton? = null

    init {
        bindViews(context)
    }

    fun bindViews(context: Context) {
        LayoutInflater.from(context).inflate(ResourceLayouts.footercontainer, this)

        firstButton = findViewById(ResourceIds.first_button)
        secondButton = findViewById(ResourceIds.second_button)
    }

    override fun getViewElements(): ViewAnnotationList {
        // BUILT ON THE FIRST CALL FROM THE BUTTON REFERENCES BOUND IN THE CONSTRUCTOR. A BUTTON
        // WHOSE ID IS MISSING FROM THE LAYOUT IS ADDED AS NULL.
        if (cachedViewElements == null) {
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this",        0, this)
                .addAnnotation("this.firstButton",   0, firstButton)
                .addAnnotation("this.secondButton",   0, secondButton)
                .build()
        }
        return cachedViewElements!!
    }

    /**
     * ITS NULL INITIALIZER RUNS AFTER THE INIT BLOCK, SO THE CACHE MUST NOT BE FILLED DURING
     * CONSTRUCTION.
     */
    private var cachedViewElements: ViewAnnotationList? = null
}
