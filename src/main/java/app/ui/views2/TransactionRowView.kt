/*
 * Renders one transaction row by inflating date, store and amount labels and an icon into a
 * ConstraintLayout, then pads the row from dimension resources. getViewElements caches one
 * annotation list that names the root under 0 and the four children under View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class TransactionRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ViewElementsProvider {
    /**
     * Null until the first getViewElements call.
     */
    private var cachedElements: ViewAnnotationList? = null

    private val dateLabel: TextView
    private val storeLabel: TextView
    private val amountLabel: TextView
    private val icon: ImageView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.transactionRowLayout, this)

        dateLabel = findViewById(ResourceIds.transactionRowDate)
        storeLabel = findViewById(ResourceIds.transactionRowStore)
        amountLabel = findViewById(ResourceIds.transactionRowAmount)
        icon = findViewById(ResourceIds.transactionRowIcon)
        // toInt truncates the pixel value toward zero, so 12.75px of spacing becomes 12px of
        // padding.
        val spacing = context.resources.getDimension(DimenIds.itemSpacing).toInt()
        val paddingH = context.resources.getDimension(DimenIds.rowPaddingHorizontal).toInt()
        // Runs after the superclass constructor, so it replaces any padding given through XML
        // attributes. Horizontal padding goes left and right, and item spacing goes top and
        // bottom.
        setPadding(paddingH, spacing, paddingH, spacing)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            val list = ViewAnnotationList.builder()
            cachedElements = list.addAnnotation("this", 0, this)
                    .addAnnotation("this.dateLabel", View.GONE, dateLabel)
                    .addAnnotation("this.storeLabel", View.GONE, storeLabel)
                    .addAnnotation("this.amountLabel", View.GONE, amountLabel)
                    .addAnnotation("this.icon", View.GONE, icon)
                    .build()
        }
        return cachedElements!!
    }
}
