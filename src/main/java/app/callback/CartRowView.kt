/*
 * A cart row view that inflates its layout into itself, looks up its thumbnail, text, amount and
 * icon views, and exposes them as binding annotations keyed by path. It also implements
 * IntCallback, so a caller such as an accordion can switch its right icon between expanded and
 * collapsed drawables. The annotation set is built on first request and reused afterwards.
 */
package app.callback

import androidx.core.content.ContextCompat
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
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.ViewIds

class CartRowView : ConstraintLayout, ViewElementsProvider, IntCallback {
    private lateinit var thumbImageView: ImageView
    private lateinit var thumbTextView: TextView
    private lateinit var thumbSubTextView: TextView
    private lateinit var amountTv: TextView
    private lateinit var amountTitleTv: TextView
    private lateinit var rightIcon: ImageView

    private var viewElements: ViewAnnotationList? = null

    /**
     * Every constructor chains here, so initViews runs for each way the view is created; a null
     * context throws at the !! before anything is inflated.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr) {
        initViews();
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initViews() {
        // Passing this as the root attaches the inflated layout's children directly under this
        // ConstraintLayout, which is why findViewById on this finds them.
        LayoutInflater
            .from(context)
            .inflate(
                ResourceIds.cartRow,
                this,
            );
        thumbImageView = findViewById(ViewIds.thumbImageView);
        thumbTextView = findViewById(ViewIds.thumbTextView);
        thumbSubTextView = findViewById(ViewIds.thumbSubTextView);
        amountTv = findViewById(ViewIds.amountTv);
        amountTitleTv = findViewById(ViewIds.amountTitleTv);
        rightIcon = findViewById(ViewIds.rightIcon);
    }

    /**
     * 0 shows the expanded icon and any other value shows the collapsed one, so values such as 1
     * or -1 both mean collapsed.
     */
    override fun onValue(intCallback: Int) {
        if (intCallback == 0) {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(context, ResourceIdsPrimary.iconExpanded));
        } else {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(context, ResourceIdsPrimary.iconCollapsed));
        }
    }

    /**
     * The right icon is not among the annotations; callers reach it only through this method.
     */
    fun getClickToOpenView(): View {
        return rightIcon;
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // The set is built once and cached. It relies on initViews having filled the lateinit
        // views, which every constructor does before this can be called.
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this.imgFragola", 0, thumbImageView)
                .addAnnotation("this.lblSaldoPuntiFragola", 8, thumbTextView)
                .addAnnotation("this.lblPuntiFragola", 4, thumbSubTextView)
                .addAnnotation("this.lblTotaleCarrello", 4, amountTitleTv)
                .addAnnotation("this.totaleCarrello", 4, amountTv)
                .build()
        }
        // Never null here, because the branch above assigns it whenever it was null.
        return viewElements!!
    }
}
