/*
 * Displays a shared users block in a ConstraintLayout: a container, three circle titles, a heading
 * and an add user icon. Every constructor inflates the layout into this view, binds the six
 * references and then calls hideCircleTitlesFromAccessibility. That call must come after the
 * lookups because it dereferences the three circle titles. getViewElements builds a cached
 * annotation list whose labels describe a nested circles view rather than the flat fields held
 * here.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Widget for the shared users
 */
class SharedUsersView : ConstraintLayout, ViewElementsProvider {

    /**
     * Registered under the label this in the annotation list, in place of the SharedUsersView
     * itself.
     */
    val sharedUsersContainer: ConstraintLayout
    val circleTitle1: TextView
    val circleTitle2: TextView
    val circleTitle3: TextView
    val sharedTitle: TextView
    val addUserIcon: ImageView
    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null) {
        // Inflate the layout
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.sharedUsersLayout, this)
        // Get references to views
        sharedUsersContainer= findViewById(ResourceIds.sharedUsersContainer)
        circleTitle1 = findViewById(ResourceIds.circleTitle1)
        circleTitle2 = findViewById(ResourceIds.circleTitle2)
        circleTitle3 = findViewById(ResourceIds.circleTitle3)
        sharedTitle = findViewById(ResourceIds.sharedTitle)
        addUserIcon = findViewById(ResourceIds.addUserIcon)

        // Must stay after the lookups above; moving it earlier would make it read title fields
        // that are not yet assigned.
        hideCircleTitlesFromAccessibility()
    }

    companion object {

    }

    /**
     * Unlike the other views, the this entry is the inner container with 8 rather than the root
     * with 0. The circle titles and the heading are labelled as parts of sharedCirclesView. The
     * list is built once and then reused.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 8, sharedUsersContainer)
                .add("this.sharedCirclesView.circleSharedItem1.title", 8, circleTitle1)
                .add("this.sharedCirclesView.circleSharedItem2.title", 8, circleTitle2)
                .add("this.sharedCirclesView.circleSharedItem3.title", 8, circleTitle3)
                .add("this.sharedCirclesView.title", 8, sharedTitle)
                .add("this.addUser", 8, addUserIcon)
                .build()
        }
        return viewElements
    }

    /**
     * Excludes the circle titles from accessibility.
     */
    fun hideCircleTitlesFromAccessibility() {
        // IMPORTANT_FOR_ACCESSIBILITY_NO removes only each title TextView from accessibility
        // reporting and leaves its text on screen. The method is public, so callers can apply it
        // again.
        circleTitle1.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        circleTitle2.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        circleTitle3.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflate the layout
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.sharedUsersLayout, this)
        // Get references to views
        sharedUsersContainer = findViewById(ResourceIds.sharedUsersContainer)
        circleTitle1 = findViewById(ResourceIds.circleTitle1)
        circleTitle2 = findViewById(ResourceIds.circleTitle2)
        circleTitle3 = findViewById(ResourceIds.circleTitle3)
        sharedTitle = findViewById(ResourceIds.sharedTitle)
        addUserIcon = findViewById(ResourceIds.addUserIcon)

        hideCircleTitlesFromAccessibility()
    }

    /**
     * Follows the same sequence as the other two constructors, with defStyleAttr forwarded to
     * super.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)  {
        // Inflate the layout
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.sharedUsersLayout, this)
        // Get references to views
        sharedUsersContainer = findViewById(ResourceIds.sharedUsersContainer)
        circleTitle1 = findViewById(ResourceIds.circleTitle1)
        circleTitle2 = findViewById(ResourceIds.circleTitle2)
        circleTitle3 = findViewById(ResourceIds.circleTitle3)
        sharedTitle = findViewById(ResourceIds.sharedTitle)
        addUserIcon = findViewById(ResourceIds.addUserIcon)

        hideCircleTitlesFromAccessibility()
    }
}
