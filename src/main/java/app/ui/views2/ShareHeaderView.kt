/*
 * Inflates a header with a back button, title, share button and subtitle, and reports them through
 * getViewElements. Declaration order makes inflation run before the four findViewById lookups at
 * the bottom. Only shareButton is public; the rest are reached through the annotation set.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

class ShareHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), ViewElementsProvider {


    init {

            // Must stay above the lookups at the bottom, which need the inflated children.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.shareHeaderLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Built once on first access, then reused.
            if (cachedViewElements == null) {
                // The title alone gets INVISIBLE rather than GONE, which in Android keeps its
                // space reserved in the layout. The share button is listed as "this.icon", not
                // under its field name.
                cachedViewElements =
                        ViewAnnotationListBuilder.builder()
                                .addAnnotation("this", View.VISIBLE, this)
                                .addAnnotation(
                                    "this.backButton",
                                    View.GONE,
                                    backButton
                                )
                                .addAnnotation(
                                    "this.title",
                                    View.INVISIBLE,
                                    title
                                )
                                .addAnnotation(
                                    "this.icon",
                                    View.GONE,
                                    shareButton
                                )
                                .addAnnotation(
                                    "this.subTitle",
                                    View.GONE,
                                    subTitle
                                )
                                .build()
            }
            return cachedViewElements!!
        }

    private val title: TextView = findViewById(ResourceIds.shareHeaderTitle)

    /**
     * Public, so callers can set a click listener directly. It is the same view annotated as
     * "this.icon" above.
     */
    val shareButton: MaterialButton = findViewById(ResourceIds.shareHeaderShareButton)

    private val backButton: MaterialButton = findViewById(ResourceIds.shareHeaderBackButton)

    private val subTitle: TextView = findViewById(ResourceIds.shareHeaderSubTitle)
}
