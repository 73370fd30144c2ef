/*
 * A single-line text view that centers its label, takes its text size from a dimension resource
 * and ends overflowing text with an ellipsis. getViewElements registers the view itself under
 * three names.
 */
package app.ui.views2

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import androidx.appcompat.widget.AppCompatTextView as BaseTextView

class CenteredLabelView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    BaseTextView(context!!, attrs, defStyle), ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null

    init {
        configureLabel()
    }

    private fun configureLabel() {
        // getDimension already returns pixels, so the unit must be PX. A 14sp size at scale 2
        // arrives as 28; passing it with the default SP unit would scale it again to 56.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.labelTextSize))
        setGravity(Gravity.CENTER)

        maxLines = 1
        isSingleLine = true
        textAlignment = TEXT_ALIGNMENT_CENTER
        ellipsize = TextUtils.TruncateAt.END // Add ellipsis if text is too long
    }

    override fun getViewElements(): ViewAnnotationSet {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("button", View.VISIBLE, this)
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("label", View.VISIBLE, this)
                    .build()
            }
            // The !! holds because the field is assigned just above on the first call. The same
            // view is listed under "button", "this" and "label".
            return cachedViewElements!!
        }
}
