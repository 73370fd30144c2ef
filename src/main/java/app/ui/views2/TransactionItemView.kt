/*
 * Shows a transaction row from the transactionItem layout, with a title, date, amount and icon. It
 * is sized full width with wrap-content height and has horizontal padding equal to the margin
 * dimension. Construction inflates the layout, finds the four children, then sets the layout
 * params and padding. getViewElements exposes the root and the four children under string keys,
 * builds that set once and caches it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class TransactionItemView: ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val title: TextView
    private val date: TextView
    private val amount: TextView
    private val icon: ImageView

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.transactionItem, this)
        title = findViewById(ResourceIds.transactionTitle)
        date = findViewById(ResourceIds.transactionDate)
        amount = findViewById(ResourceIds.transactionAmount)
        icon = findViewById(ResourceIds.transactionIcon)
        // LayoutParams here resolves to ConstraintLayout.LayoutParams. A parent that adds this
        // view with its own params replaces them, as XML inflation does.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // A float pixel size truncated by toInt, so 31.5 becomes 31, used for both the left and
        // right padding.
        val padding = context.resources.getDimension(DimenIds.margin).toInt()
        setPadding(padding, 0, padding, 0);
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.title", 8, title)
                .addAnnotation("this.date", 8, date)
                .addAnnotation("this.amount", 8, amount)
                .addAnnotation("this.icon", 8, icon)
                .build()
        }
        return viewElements!!
    }
}
