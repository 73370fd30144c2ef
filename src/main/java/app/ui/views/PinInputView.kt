/*
 * INFLATES A PIN ROW WITH A CARD PLACEHOLDER, THE PIN TEXT AND A SHOW/HIDE BUTTON. IT EXPOSES THE
 * PLACEHOLDER AND THE PIN TEXT BY NAME THROUGH A CACHED ANNOTATION LIST.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceLayouts

// ANNOTATED VIEW — PIN INPUT VIEW WITH CARD PLACEHOLDER AND VISIBILITY TOGGLE
class PinInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var cardPlaceholder: TextView? = null
    /**
     * PINCONTENT AND SHOWHIDEPINBUTTON ARE PUBLIC AND MUTABLE, UNLIKE CARDPLACEHOLDER. BOTH ARE
     * SET BY BINDVIEWS IN THE CONSTRUCTOR AND STAY NULL IF THEIR IDS ARE NOT IN THE LAYOUT.
     */
    var pinContent: TextView? = null
    var showHidePinButton: ImageButton? = null

    init { bindViews() }

    fun bindViews() {
        LayoutInflater.from(context).inflate(ResourceLayouts.view_profile_pin_input, this)

        cardPlaceholder  = findViewById(ResourceIds.card_placeholder)
        pinContent       = findViewById(ResourceIds.pin_content)
        showHidePinButton = findViewById(ResourceIds.show_hide_pin_button)
    }

    override fun getViewElements(): ViewAnnotationList {
        // THE LIST HAS THREE ENTRIES, AND BOTH CHILD VIEWS ARE NAMED UNDER "this.cardContainer".
        // SHOWHIDEPINBUTTON HAS NO ENTRY.
        if (cachedViewElements == null) {
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this",  0, this)
                .addAnnotation("this.cardContainer.placeholder", 0,  cardPlaceholder)
                .addAnnotation("this.cardContainer.pinLabel", 0,  pinContent)
                .build()
        }
        return cachedViewElements!!
    }

    private var cachedViewElements: ViewAnnotationList? = null
}
