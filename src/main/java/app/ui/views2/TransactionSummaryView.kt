/*
 * Shows a transaction summary by inflating date, store and amount labels into a ConstraintLayout,
 * with full-width, wrap-content layout params and padding from dimension resources. The params and
 * padding are set in init, after the superclass constructor, so they override values read from
 * this view's XML attributes. A parent inflating it from XML still applies its own params
 * afterwards. getViewElements caches one annotation list.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Transaction Summary View - displays transaction summary information
 */
class TransactionSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ViewElementsProvider {
    private var cachedElements: ViewAnnotationList? = null

    private val dateLabel: TextView
    private val storeLabel: TextView
    private val amountLabel: TextView
    
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.transactionSummaryLayout, this)

        dateLabel = findViewById(ResourceIds.transactionSummaryDate)
        storeLabel = findViewById(ResourceIds.transactionSummaryStore)
        amountLabel = findViewById(ResourceIds.transactionSummaryAmount)
        
        // Set layout params
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        
        // Set padding 
        val spacing = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        val verticalSpacing = context.resources.getDimension(DimenIds.summaryPaddingVertical).toInt()
        setPadding(spacing, verticalSpacing, spacing, verticalSpacing)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            // View.VISIBLE is 0, so the root is annotated with the same value the other views in
            // this package pass as a literal.
            cachedElements = list.addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.dateLabel", View.GONE, dateLabel)
                    .addAnnotation("this.storeLabel", View.GONE, storeLabel)
                    .addAnnotation("this.amountLabel", View.GONE, amountLabel)
                    .build()
        }
        return cachedElements!!

    }
}
