/*
 * A horizontal or vertical LinearLayout label row that inflates a title, three right-side labels
 * and a divider line, and exposes them as binding annotations keyed by path. Two padding helpers
 * let a binder style the title, and the nested factory registers LabelRowBinder for this view
 * class. The annotation set is built on first request and cached.
 */
package app.callback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import it.galrivex.mobile.commonassets.ViewIds

class LabelRowView : LinearLayout, ViewElementsProvider {
    private lateinit var titleLabel: TextView
    private lateinit var rightLabel: TextView
    private lateinit var rightLabelWithBadge: TextView
    private lateinit var rightLabelWithLargeFont: TextView
    private lateinit var line: View

    private var viewElements: ViewAnnotationList? = null

    /**
     * Each of the three constructors inflates and looks up the child views itself, so the lateinit
     * fields are set whichever one is used.
     */
    constructor(context: Context): super(context) {
        bindViews();
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        bindViews();
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        bindViews();
    }

    private fun bindViews() {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this row, so its children become direct children and
        // findViewById on this resolves them.
        inflater.inflate(ResourceIds.labelRow, this)
        titleLabel = findViewById(ViewIds.titleLabel)
        rightLabel = findViewById(ViewIds.rightLabel)
        rightLabelWithLargeFont = findViewById(ViewIds.rightLabelWithLargeFont)
        rightLabelWithBadge = findViewById(ViewIds.rightLabelWithBadge)
        line = findViewById(ViewIds.line)
    }

    /**
     * The same titlePadding dimension in pixels is applied to all four sides.
     */
    fun applyLargePadding(){
        val padding = resources.getDimensionPixelSize(DimenIds.titlePadding)
        titleLabel.setPadding(padding, padding, padding, padding)
    }

    fun applyStartPadding(){
        val padding = resources.getDimensionPixelSize(DimenIds.titlePadding)
        // setPadding takes left, top, right, bottom, so only the left edge keeps titlePadding and
        // the other sides are set to zero, clearing any earlier large padding.
        titleLabel.setPadding(padding, 0, 0, 0)
    }


    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // Built once after the views exist and reused on later calls.
        if  (viewElements == null) {
            // "this" maps to the row itself, so the whole row can be bound. "line" is the one path
            // without the "this." prefix.
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.labelTitle", 0, titleLabel)
                .addAnnotation("this.badgeLabel", 0, rightLabelWithBadge)
                .addAnnotation("this.largeLabel", 0, rightLabelWithLargeFont)
                .addAnnotation("this.numberLabel", 0, rightLabel)
                .addAnnotation("line", 8, line)
                .build()
        }
        return viewElements!!
    }

    class LabelRowFactory : BindingSet() {
        init {
            // Ties LabelRowBinder to LabelRowView, so any view of this class in a binding set is
            // bound through bindLabelRow.
            createItem(LabelRowBinder())
                .forViewClass(LabelRowView::class.java)

        }
    }
}
