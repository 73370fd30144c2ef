/*
 * Shows a single image in a rounded card and describes it through getViewElements. The first init
 * inflates the layout, the second sets the corner radius, and the img lookup runs last in
 * declaration order. Unlike in the sibling views, the image entry is built field by field with
 * ViewAnnotationBuilder so that it can carry extra data.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.card.MaterialCardView

class ImageOnlyCardView : MaterialCardView, ViewElementsProvider {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    init {

            // Must come before the img initializer at the bottom, or its findViewById would find
            // nothing.
            LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.imageOnlyCardLayout, this)
    }
    private var cachedViewElements: ViewAnnotationList? = null


    init {
                // Only the radius is set here. Elevation, compat padding and layout params keep
                // MaterialCardView's defaults or the values from attrs.
                setRadius(getContext().getResources().getDimension(DimenIds.imageCardCornerRadius))
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            // Built once on first access, then reused.
            if (cachedViewElements == null) {
                // The image entry carries a one-entry data map keyed noLoadingPlaceholder. It uses
                // INVISIBLE rather than GONE, which in Android keeps the image's space in the
                // layout while it is hidden.
                cachedViewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .add(
                        ViewAnnotationBuilder.builder()
                            .setData(mapOf(
                                Pair(
                                    "noLoadingPlaceholder",
                                    ""
                                )
                            ))
                            .setOnlineExpression("this.img")
                            .setOnlineVisibility(View.INVISIBLE)
                            .setView(img)
                            .build()
                    )
                    .build()
            }
            return cachedViewElements!!
        }

    private val img: ImageView = findViewById(ResourceIds.imageOnlyCardImage)
}
