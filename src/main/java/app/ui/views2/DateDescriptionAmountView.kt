/*
 * Lays out a date, a description and an amount inside a ConstraintLayout. Each constructor
 * inflates the layout into this view, looks up the three text views and sets horizontal padding
 * from a shared dimension. getViewElements exposes the root and its three children from a list
 * built on demand.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Widget with a date, a description and an amount
 */
class DateDescriptionAmountView : ConstraintLayout, ViewElementsProvider {

    val date:TextView
    val description:TextView
    val amount: TextView
    private var viewElements: ViewAnnotationList? = null

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.dateDescriptionAmountLayout, this)
        date = findViewById(ResourceIds.date)
        description = findViewById(ResourceIds.dateDescription)
        amount = findViewById(ResourceIds.amount)

        // getDimension returns pixels as a float and toInt truncates, so 16.75 px becomes 16. This
        // runs after super has applied any padding from attrs, so that XML padding is replaced,
        // and top and bottom are set to zero.
        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
    }
    /**
     * Built once and cached. The root is registered with 0 and each child with 8, and these values
     * are passed unchanged to the builder.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.date", 8, date)
                .add("this.description", 8, description)
                .add("this.amount", 8, amount)
                .build()
        }
        return viewElements
    }
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.dateDescriptionAmountLayout, this)
        date = findViewById(ResourceIds.date)
        description = findViewById(ResourceIds.dateDescription)
        amount = findViewById(ResourceIds.amount)

        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // Uses the same steps as the other two constructors; keep all three in step when the
        // layout or ids change.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.dateDescriptionAmountLayout, this)
        date = findViewById(ResourceIds.date)
        description = findViewById(ResourceIds.dateDescription)
        amount = findViewById(ResourceIds.amount)

        val paddingHorizontal = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
    }

}
