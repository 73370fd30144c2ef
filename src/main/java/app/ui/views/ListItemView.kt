/*
 * INFLATES A LIST ROW WITH LEFT AND RIGHT ICONS, A TITLE, A SUBTITLE AND A FOOTER OF AN ICON AND A
 * TEXT. IT EXPOSES THESE VIEWS BY NAME THROUGH AN ANNOTATION LIST THAT IS BUILT ON THE FIRST CALL
 * AND REUSED AFTER THAT. THE CONSTRUCTOR BINDS ALL SEVEN FIELDS BEFORE ANY CALLER CAN REACH THAT
 * LIST.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceLayouts

// ANNOTATED VIEW — LIST ITEM LAYOUT WITH OPTIONAL FOOTER CONTAINER
class ListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var iconLeft: ImageView? = null
    private var iconRight: ImageView? = null
    private var title: TextView? = null
    private var subTitle: TextView? = null
    private var footerContainer: LinearLayout? = null
    private var footerIconLeft: ImageView? = null
    private var footerText: TextView? = null

    init {  bindViews() }

    fun bindViews() {
        // INFLATE WITH A PARENT ATTACHES THE LAYOUT TO THIS VIEW, AND THE FINDVIEWBYID LOOKUPS
        // BELOW DEPEND ON THAT. AN ID MISSING FROM THE LAYOUT LEAVES ITS FIELD NULL.
        LayoutInflater.from(context).inflate(ResourceLayouts.attacheditem, this)
        iconLeft        = findViewById(ResourceIds.icon_left)
        iconRight       = findViewById(ResourceIds.icon_right)
        title           = findViewById(ResourceIds.title)
        subTitle        = findViewById(ResourceIds.sub_title)
        footerContainer = findViewById(ResourceIds.footer_container)
        footerIconLeft        = findViewById(ResourceIds.footer_icon_left)
        footerText       = findViewById(ResourceIds.footer_text)
    }

    override fun getViewElements(): ViewAnnotationList {
        if (cachedViewElements == null) {
            // THE SECOND ARGUMENT IS VIEW.GONE FOR THE SUBTITLE AND THE THREE FOOTER ENTRIES, AND
            // 0 FOR THE REST. THE FOOTER KEYS NEST UNDER "this.footerContainer", AND
            // FOOTERICONLEFT IS NAMED "this.footerContainer.iconLeft".
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.iconLeft",   0, iconLeft)
                .addAnnotation("this.title",      0, title)
                .addAnnotation("this.subTitle",   View.GONE, subTitle)
                .addAnnotation("this.iconRight",  0, iconRight)
                .addAnnotation("this.footerContainer",                View.GONE, footerContainer)
                .addAnnotation("this.footerContainer.iconLeft",              View.GONE, footerIconLeft)
                .addAnnotation("this.footerContainer.text", View.GONE, footerText)
                .build()
        }
        return cachedViewElements!!
    }

    /**
     * PROPERTY INITIALIZERS RUN IN DECLARATION ORDER, SO THIS NULL ASSIGNMENT RUNS AFTER THE INIT
     * BLOCK HAS BOUND THE VIEWS.
     */
    private var cachedViewElements: ViewAnnotationList? = null
}
