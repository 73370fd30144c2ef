/*
 * Inflates titled_item_layout into a vertical, centred LinearLayout holding an image and a title,
 * and sizes itself as an equal-weight cell for a horizontal LinearLayout parent. The nested
 * TitledItemConfig registers an AuthNeededBinding for this class. getViewElements exposes the
 * image and title under "this.container" paths and builds the list once.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.R
import app.res.ResourceIds
import app.siren.binding.AuthNeededBinding
import it.galrivex.mobile.commonassets.util.DimensionUtils

class TitledImageItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    var image: ImageView? = null
    var title: TextView? = null
    private var viewElements: ViewAnnotationList? = null

    init {
        initialize()
    }

    fun initialize() {
        LayoutInflater.from(context).inflate(R.layout.titled_item_layout, this)
        image = findViewById(ResourceIds.titledImage)
        title = findViewById(ResourceIds.titledTitle)
        orientation = VERTICAL
        gravity = Gravity.CENTER

        // Width 0 with weight 1 splits the parent's remaining width evenly. For example, three
        // items in a 312 px row, each with 4 px side margins (2 dp at 2x), share 312 − 24 = 288
        // px, so each item is 96 px wide.
        val layoutParams = LayoutParams(
            0,  // Width is 0 to let weight determine it
            LayoutParams.MATCH_PARENT,
            1f
        )
        layoutParams.setMargins(
            DimensionUtils.dpToPx(2f, context),
            0,
            DimensionUtils.dpToPx(2f, context),
            0
        )
        setLayoutParams(layoutParams)
    }


    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
               .addAnnotation("this.container.image", 0, image)
               .addAnnotation("this.container.title", 0, title)
            .build();
        }
        return viewElements!!
    }

    /**
     * Unlike RecyclerListConfig, which keys its item by view id, this item is keyed by the
     * TitledImageItem class through forClass.
     */
    class TitledItemConfig : BindingSet() {
        init {
            createItem(AuthNeededBinding()).forClass(TitledImageItem::class.java) }
    }
}
