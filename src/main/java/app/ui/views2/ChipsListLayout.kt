/*
 * Linear container that inflates a chips list layout into itself and exposes it through
 * getViewElements. Its nested ChipsListBinding ties a ChipGroupBinding to the same item_chips_list
 * view id.
 */
package app.ui.views2

import app.databinding.BindingSet
import app.res.R
import it.galrivex.mobile.commonassets.databinding.binding.ChipGroupBinding

class ChipsListLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.LinearLayout(context, attrs, defStyleAttr), app.model.ViewElementsProvider {
    /**
     * Null until getViewElements first runs.
     */
    private var cachedElements: app.model.ViewAnnotationList? = null

    init {
        android.view.LayoutInflater.from(context).inflate(R.layout.linear_layout_chips_list, this)
    }

    override fun getViewElements(): app.model.ViewAnnotationProvider.ViewAnnotationSet {
            if (cachedElements == null) {
                cachedElements = app.model.ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", android.view.View.VISIBLE, this)
                    .addAnnotation("this.itemChipsList", android.view.View.GONE, findViewById(R.id.item_chips_list))
                    .build()
            }
            return cachedElements!!
        }

    class ChipsListBinding: BindingSet() {
        init {
            createItem(
                ChipGroupBinding()
            ).withViewId(R.id.item_chips_list)
        }
    }
}
