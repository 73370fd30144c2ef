/*
 * Inflates a transaction row into a full-width ConstraintLayout padded left and right. The row
 * holds a date, a type, a description, an amount, an amount subtitle and a divider. The six
 * children are found once after inflation and kept private. getViewElements names the row and each
 * child, creates that list on the first call and caches it, so every call returns the same list
 * for the view's lifetime.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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

class TransactionRowLayout : ConstraintLayout, ViewElementsProvider {

    private val date: TextView
    private val type: TextView
    private val description: TextView
    private val amount: TextView
    private val amountSubTitle: TextView
    /**
     * This is a plain View rather than a text, yet it is annotated with GONE like the texts.
     */
    private val divider: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.transactionRow, this)

        date = findViewById(ViewIds.transactionRowDate)
        type = findViewById(ViewIds.transactionRowType)
        description = findViewById(ViewIds.transactionRowDescription)
        amount = findViewById(ViewIds.transactionRowAmount)
        amountSubTitle = findViewById(ViewIds.transactionRowAmountSubTitle)
        divider = findViewById(ViewIds.transactionRowDivider)

        // The width matches the parent and the height wraps the content when a parent adds the row
        // without passing its own params.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val horizontalPadding = context.resources.getDimension(DimenIds.horizontalPadding).toInt()
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    private var elements: ViewAnnotationList? = null

    /**
     * The row is passed 0 and each of its six children GONE. The list is held as a
     * ViewAnnotationList but returned as a ViewAnnotationSet.
     */
    override fun getViewElements(): ViewAnnotationSet =
        elements ?: ViewAnnotationListBuilder.create()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.date", GONE, date)
            .addAnnotation("this.type", GONE, type)
            .addAnnotation("this.description", GONE, description)
            .addAnnotation("this.amount", GONE, amount)
            .addAnnotation("this.amountSubTitle", GONE, amountSubTitle)
            .addAnnotation("this.divider", GONE, divider)
            .build().also { elements = it }
}
