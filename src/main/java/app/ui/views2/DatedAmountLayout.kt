/*
 * Inflates a row of date, description and amount texts into a ConstraintLayout, sets full-width,
 * wrap-height params and pads it on all four sides. The three texts are looked up once after
 * inflation and stay private. Outside code reaches them through getViewElements, which names each
 * one under a fixed key, builds the list on the first call and caches it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import it.galrivex.mobile.commonassets.ViewIds

class DatedAmountLayout : ConstraintLayout, ViewElementsProvider {

    private val date: TextView
    private val description: TextView
    private val amount: TextView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.datedAmount, this)

        date = findViewById(ViewIds.datedAmountDate)
        description = findViewById(ViewIds.datedAmountDescription)
        amount = findViewById(ViewIds.datedAmountAmount)
        // These params are set after the lookups and stay in place until a parent replaces them,
        // for example when the view is added with explicit params.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val verticalPadding = context.resources.getDimension(DimenIds.verticalPadding).toInt()
        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        // Vertical padding goes on the top and bottom, and horizontal padding on the left and
        // right. Each value is truncated from float pixels, so 12.5 gives 12.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.date", GONE, date)
            .addAnnotation("this.description", GONE, description)
            .addAnnotation("this.amount", GONE, amount)
            .build().also { elements = it }
}
