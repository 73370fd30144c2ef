/*
 * Builds a card header from an inflated layout with a title, a subtitle and an icon. The header
 * sizes itself to its parent's full width and pads its left and right edges from a shared
 * dimension. The three children are looked up once during construction and kept in read-only
 * fields. getViewElements reports them with the root under dotted keys, building the list only on
 * its first call.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class CardHeaderView @JvmOverloads constructor (

        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private val title: TextView;
    private val subTitle: TextView;
    private val icon: ImageView;
    private var viewElements: ViewAnnotationList? = null

    init {

        LayoutInflater.from(context).inflate(ResourceIdsPrimary.cardHeaderLayout, this)
        this.title = findViewById(ResourceIds.cardHeaderTitle)
        this.subTitle = findViewById(ResourceIds.cardHeaderSubTitle)
        this.icon = findViewById(ResourceIds.cardHeaderIcon)

        // When this view comes from XML, the inflater later adds it to its parent with the params
        // read from XML, and those replace these.
        this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // getDimension returns pixels as a float and toInt truncates, so 16.5 px becomes 16.
        // Because setPadding runs after the super constructor, it also replaces any top and bottom
        // padding from XML with zero.
        val padding = context.resources.getDimension(DimenIds.cardHeaderHorizontalPadding).toInt()
        this.setPadding(padding, 0, padding, 0)
    }

    override fun getViewElements(): ViewAnnotationSet {

        if(viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("this.transparentContainer.topRoundedContainer.title", 8, title)
                    .addAnnotation("this.transparentContainer.topRoundedContainer.subTitle", 8, subTitle)
                    .addAnnotation("this.transparentContainer.topRoundedContainer.icon", 8, icon)
                    .build()
        }
        return viewElements!!
    }
}
