/*
 * Builds a selectable list row by inflating ResourceIds.selectableItem into this ConstraintLayout
 * and keeping five child views as fields. init gives the row full-width, content-height params and
 * padding on all four sides. getViewElements caches an annotation list in which the row is paired
 * with View.VISIBLE, the image with View.VISIBLE through a DefaultViewAnnotation carrying a
 * one-entry data map, and the other children with View.GONE. The nested Config registers a
 * ParentSelectionImageBinding against the same id that imgSelect is looked up by.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.ParentSelectionImageBinding
import app.databinding.BindingSet
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import java.util.Collections

class SelectableItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {
    private var elements: ViewAnnotationList? = null

    val imgSelect: ImageView
    val img: ImageView
    val title: TextView
    val quantity: TextView
    val button: ImageView

    init {
        inflate(context, ResourceIds.selectableItem, this)

        // The lookups only find views once the inflate above has attached them.
        imgSelect = findViewById(ResourceIdsPrimary.selectableItemImgSelect)
        img = findViewById(ResourceIdsPrimary.selectableItemImg)
        title = findViewById(ResourceIdsPrimary.selectableItemTitle)
        quantity = findViewById(ResourceIdsPrimary.selectableItemQuantity)
        button = findViewById(ResourceIdsPrimary.selectableItemButton)

        // These params apply only when the parent adds the row without passing params of its own.
        setLayoutParams(ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val h = context.resources.getDimension(DimenIds.verticalSpacing).toInt()
        val m = context.resources.getDimension(DimenIds.horizontalSpacing).toInt()
        // Vertical and horizontal spacing are read separately, so a 6.8 px vertical and 16.2 px
        // horizontal dimension give padding of 6 px top and bottom and 16 px left and right.
        setPadding(m, h, m, h)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            elements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.imgSelect", View.GONE, imgSelect)
                    .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setData(Collections.singletonMap("fitImageWidth", ""))
                            .setOnlineExpression("this.img")
                            .setOnlineVisibility(View.VISIBLE)
                            .setView(img)
                            .build())
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.quantity", View.GONE, quantity)
                    .addAnnotation("this.button", View.GONE, button)
                    .build()
        }
        return elements
    }

    // Binds an item to the selection image
    class Config : BindingSet() {
        init {
            // The target id is the one imgSelect is found by, so changing that id in the layout
            // changes which view both the field and this binding point at.
            createItem(ParentSelectionImageBinding()).setTargetId(ResourceIdsPrimary.selectableItemImgSelect)
        }
    }
}
