/*
 * A constraint layout holding an image and a chevron image, inflated from a layout resource by
 * every constructor. getViewElements lists the layout under two names and gives each image its own
 * DefaultViewAnnotation. Each of those has a one-entry data map, an online expression and an
 * online visibility: VISIBLE for the image and GONE for the chevron. The list is built on the
 * first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.Res
import app.res.ResourceIds
import java.util.Collections

class ImageChevronLayout :
    ConstraintLayout, ViewElementsProvider {
    private var cachedViewElements: ViewAnnotationList? = null
    private var image: ImageView? = null
    private var chevron: ImageView? = null

    /**
     * Each constructor asserts a non-null context with !!, so a null context throws before init
     * runs. All three call init after the superclass constructor.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    /**
     * Inflates into this layout first, since the two lookups only find views once the layout is
     * attached. image and chevron stay nullable and are read later by getViewElements.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(Res.imageChevronLayout, this)
        image = findViewById(ResourceIds.imageChevronImage)
        chevron = findViewById(ResourceIds.imageChevronChevron)
    }

    override fun getViewElements(): ViewAnnotationSet {
            if (cachedViewElements == null) {
                cachedViewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("button", View.VISIBLE, this)
                    .add(
                        DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setData(Collections.singletonMap("fitImageHeight", ""))
                            .setOnlineExpression("img")
                            .setOnlineVisibility(View.VISIBLE)
                            .setView(image)
                            .build()
                    )
                    .add(
                        DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                            .setData(Collections.singletonMap("fitImageHeight", ""))
                            .setOnlineExpression("chevronImg")
                            .setOnlineVisibility(View.GONE)
                            .setView(chevron)
                            .build()
                    )
                    .build()
            }
            return cachedViewElements!!
        }
}
