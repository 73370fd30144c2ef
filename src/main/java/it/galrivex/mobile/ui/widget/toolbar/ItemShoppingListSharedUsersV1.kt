/*
 * Inflates a shared-users row, with three circle titles and a heading, into a ConstraintLayout
 * bound through SharedUsersListBinding and registered as sharedCirclesView. After inflation the
 * inner views are looked up. The second init block then sets full-width, wrap-height params and
 * removes the three circle titles from accessibility. getViewElements caches a five-entry list in
 * which the root expression "this" points at the inner circlesLayout rather than at this view.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import app.siren.binding.SharedUsersListBinding
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(SharedUsersListBinding::class)
@UI.Factory("sharedCirclesView")
class ItemShoppingListSharedUsersV1 : ConstraintLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_shopping_list_shared_users_v1, this)
    }
    
    private val circlesLayout: ConstraintLayout = findViewById(R.id.circlesLayout)
    private val sharedItem1Title: TextView = findViewById(R.id.circleSharedItem1_title)
    private val sharedItem2Title: TextView = findViewById(R.id.circleSharedItem2_title)
    private val sharedItem3Title: TextView = findViewById(R.id.circleSharedItem3_title)
    private val title: TextView = findViewById(R.id.shared_users_title)

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        
        // The call sits here, after the property initializers above, because the three title
        // fields are still null until those initializers run.
        hideFromAccessibility()
    }
    
    private fun hideFromAccessibility() {
        // This local shadows the container's own importantForAccessibility property, so the
        // assignments below use the constant, not this view's setting.
        val importantForAccessibility = TextView.IMPORTANT_FOR_ACCESSIBILITY_NO
        sharedItem1Title.importantForAccessibility = importantForAccessibility
        sharedItem2Title.importantForAccessibility = importantForAccessibility
        sharedItem3Title.importantForAccessibility = importantForAccessibility
    }
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", GONE, circlesLayout)
                .addAnnotation("this.circleSharedItem1.title", GONE, sharedItem1Title)
                .addAnnotation("this.circleSharedItem2.title", GONE, sharedItem2Title)
                .addAnnotation("this.circleSharedItem3.title", GONE, sharedItem3Title)
                .addAnnotation("this.title", GONE, title)
                .build()
        }
        return cachedElements!!
    }
    
    companion object
}
