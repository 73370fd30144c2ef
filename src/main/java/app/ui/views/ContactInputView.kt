/*
 * INFLATES A CONTACT FORM INTO THIS LINEAR LAYOUT AND KEEPS REFERENCES TO A LIST AND TO A PHONE
 * GROUP AND AN EMAIL GROUP, EACH A CONTAINER WITH A PLACEHOLDER AND A TEXT VIEW. THE CONSTRUCTOR
 * BINDS THESE VIEWS BEFORE ANY OTHER METHOD CAN RUN. UPDATEVISIBILITYFORTYPE THEN SWITCHES WHICH
 * GROUP IS SHOWN, AND GETVIEWELEMENTS EXPOSES ALL OF THEM UNDER FIXED NAMES.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceLayouts
import navigation.tabbar.ViewElementsOptions

// ANNOTATED VIEW — CONTACT INPUT VIEW WITH CHANNEL SELECTOR AND FORM FIELDS
class ContactInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    var radioGroup: RecyclerView? = null

    var phoneContainer: LinearLayout? = null
    var emailContainer: LinearLayout? = null

    private var phonePlaceholder: TextView? = null
    private var emailPlaceholder: TextView? = null

    private var phoneText: TextView? = null
    private var emailText: TextView? = null

    init {
        bindViews()
    }

    fun bindViews() {
        // INFLATE WITH A NON-NULL PARENT ATTACHES THE LAYOUT AS A CHILD OF THIS VIEW, SO THE
        // LOOKUPS BELOW SEARCH ITS CONTENT. AN ID ABSENT FROM THE LAYOUT LEAVES ITS FIELD NULL.
        // CALLING BINDVIEWS AGAIN INFLATES A SECOND COPY INTO THIS VIEW.
        LayoutInflater.from(context).inflate(ResourceLayouts.view_profile_contact_input, this)

        radioGroup = findViewById(ResourceIds.radio_group)

        phoneContainer = findViewById(ResourceIds.phone_container)
        emailContainer = findViewById(ResourceIds.email_container)

        phonePlaceholder = findViewById(ResourceIds.phone_placeholder)
        emailPlaceholder = findViewById(ResourceIds.email_placeholder)

        phoneText = findViewById(ResourceIds.phone_text)
        emailText = findViewById(ResourceIds.email_text)
    }

    // SHOWS THE FIELDS OF THE SELECTED TYPE AND HIDES THE OTHER ONES; OTHER TYPES CHANGE NOTHING
    fun updateVisibilityForType(type: String) {
        // MATCHING IS EXACT AND CASE-SENSITIVE. "phone" SHOWS THE THREE PHONE VIEWS AND SETS THE
        // THREE EMAIL VIEWS TO GONE, WHICH ALSO FREES THEIR SPACE IN THE LAYOUT. "Phone" MATCHES
        // NEITHER BRANCH.
        when (type) {
            "phone" -> {
                phoneContainer?.visibility = View.VISIBLE
                phonePlaceholder?.visibility = View.VISIBLE
                phoneText?.visibility = View.VISIBLE

                emailText?.visibility = View.GONE
                emailPlaceholder?.visibility = View.GONE
                emailContainer?.visibility = View.GONE
            }

            "email" -> {
                phoneContainer?.visibility = View.GONE
                phonePlaceholder?.visibility = View.GONE
                phoneText?.visibility = View.GONE

                emailText?.visibility = View.VISIBLE
                emailPlaceholder?.visibility = View.VISIBLE
                emailContainer?.visibility = View.VISIBLE
            }
        }
    }

    override fun getViewElements(): ViewAnnotationList {
        // THE LIST IS FILLED ON THE FIRST CALL FROM WHATEVER THE FIELDS HOLD AT THAT MOMENT, AND
        // LATER CALLS RETURN THAT SAME LIST. THE KEYS DIFFER FROM THE FIELD NAMES:
        // "this.textFieldMobilePhone" REFERS TO PHONECONTAINER AND "this.textFieldEmail" REFERS TO
        // EMAILCONTAINER.
        if (cachedViewElements == null) {
            cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.radioGroup", 0, radioGroup)
                .addAnnotation("this.textFieldMobilePhone", 0, phoneContainer)
                .addAnnotation("this.textFieldMobilePhone.placeholder", 0, phonePlaceholder)
                .addAnnotation("this.textFieldMobilePhone.text", 0, phoneText)
                .addAnnotation("this.textFieldEmail", 0, emailContainer)
                .addAnnotation("this.textFieldEmail.placeholder", 0, emailPlaceholder)
                .addAnnotation("this.textFieldEmail.text", 0, emailText)
                .build()
        }

        return cachedViewElements!!
    }

    companion object

    class ContactInputViewConfig : BindingSet() {
        init {
            createItem(ViewElementsOptions(true, false))
                .forViewId(ResourceIds.radio_group)
        }
    }

    /**
     * DECLARED AFTER THE INIT BLOCK, SO ITS NULL INITIALIZER RUNS AFTER BINDVIEWS. A CACHE FILLED
     * DURING CONSTRUCTION WOULD BE RESET TO NULL HERE.
     */
    private var cachedViewElements: ViewAnnotationList? = null
}
