/*
 * Puts a SwitchCompat row into a ConstraintLayout. Each constructor inflates the layout into this
 * view and binds the switch, without changing padding or gravity. getViewElements exposes the root
 * and the switch, labelling the switch this.switch.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SwitchRowView : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    /**
     * Cached after the first call. The switch field declared below is assigned in every
     * constructor body, so it is set once construction finishes.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.switch", 8, switchView)
                .build()
        }
        return viewElements
    }

    val switchView: SwitchCompat
    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowLayout, this)
        switchView = findViewById(ResourceIds.switchView)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowLayout, this)
        switchView = findViewById(ResourceIds.switchView)
    }

    /**
     * Same inflate-and-bind steps as the other constructors, with defStyleAttr forwarded to super;
     * keep all three in step when the layout or id changes.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowLayout, this)
        switchView = findViewById(ResourceIds.switchView)

    }

}
