/*
 * Lays out an invitation inside this ConstraintLayout with even padding: an image, a title, a
 * description, a date label, and a container holding decline and accept buttons. The init block
 * inflates the layout, resolves the seven children, and then sets this view's own params and
 * padding. getViewElements builds the annotation list from those fields once and caches it. Every
 * child entry uses View.GONE, while the root uses View.VISIBLE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class InvitationLayout : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    private val image: ImageView
    private val title: TextView
    private val description: TextView
    private val dateLabel: TextView
    private val buttonsContainer: LinearLayout
    private val declineButton: MaterialButton
    private val acceptButton: MaterialButton

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.invitationLayout, this)
        image = findViewById(ResourceIds.invitationImage)
        title = findViewById(ResourceIds.invitationTitle)
        description = findViewById(ResourceIds.invitationDescription)
        dateLabel = findViewById(ResourceIds.invitationDateLabel)
        buttonsContainer = findViewById(ResourceIds.invitationButtonsContainer)
        declineButton = findViewById(ResourceIds.invitationDeclineButton)
        acceptButton = findViewById(ResourceIds.invitationAcceptButton)

        // ConstraintLayout.LayoutParams suit a ConstraintLayout parent, and a parent that adds
        // this view with its own params replaces them. The width fills the parent and the height
        // wraps the content.
        layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        // A pixel value truncated from the float dimension, so 12.6 becomes 12. It is applied to
        // all four sides.
        val dimension = resources.getDimension(DimenIds.spacing).toInt()
        setPadding(dimension, dimension, dimension, dimension)
    }

    companion object

    private var viewElements: ViewAnnotationList? = null

    /**
     * Built on the first call and then reused. The list holds one entry per field plus the root.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.img", View.GONE, image)
                .addAnnotation("this.title", View.GONE, title)
                .addAnnotation("this.description", View.GONE, description)
                .addAnnotation("this.dateLabel", View.GONE, dateLabel)
                .addAnnotation("this.buttonsContainer", View.GONE, buttonsContainer)
                .addAnnotation("this.buttonsContainer.declineButton", View.GONE, declineButton)
                .addAnnotation("this.buttonsContainer.acceptButton", View.GONE, acceptButton)
                .build()
        }
        return viewElements!!
    }
}
