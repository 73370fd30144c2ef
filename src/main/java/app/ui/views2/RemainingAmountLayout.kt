/*
 * Inflates a label, a value and an expiry label for a remaining amount into a ConstraintLayout
 * padded with the small horizontal dimension. The three texts are private and can be reached
 * through getViewElements. That method names each text, builds the list on its first call and
 * returns the same list afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class RemainingAmountLayout : ConstraintLayout, ViewElementsProvider {

    private val remainingAmountLabel: TextView
    private val remainingAmountValue: TextView
    private val expireOnLabel: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.remainingAmount, this)

        remainingAmountLabel = findViewById(ViewIds.remainingAmountLabel)
        remainingAmountValue = findViewById(ViewIds.remainingAmountValue)
        expireOnLabel = findViewById(ViewIds.remainingAmountExpireOnLabel)

        // The small dimension is truncated to whole pixels, so 8.6 becomes 8; top and bottom
        // padding stay 0.
        val horizontalPaddingSmall = context.resources.getDimension(DimenIds.horizontalPaddingSmall).toInt()
        setPadding(horizontalPaddingSmall, 0, horizontalPaddingSmall, 0)
    }

    private var elements: ViewAnnotationList? = null

    /**
     * The elvis check runs the builder only while elements is null. The list stored by also is
     * returned as is on every later call.
     */
    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.remainingAmountLabel", GONE, remainingAmountLabel)
            .addAnnotation("this.remainingAmountValue", GONE, remainingAmountValue)
            .addAnnotation("this.expireOnLabel", GONE, expireOnLabel)
            .build().also { elements = it }
}
