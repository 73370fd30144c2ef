/*
 * Builds a card view by inflating barcode_card_layout into itself, keeping references to two inner
 * containers, and exposing a lazily built list of view annotations for its two image views.
 * Construction runs init, which has to finish before getViewElements is called, because the
 * annotations look up child views by id in the inflated hierarchy. The annotation list is built on
 * the first request, and the same instance is returned afterwards.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.R
import app.res.ResourceIds
import java.util.Collections

class BarcodeCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var container: ViewGroup
    lateinit var barcodeContainer: LinearLayout

    private var viewElements: ViewAnnotationList? = null

    init {
        init(context, attrs)
    }

    /**
     * Called from the init block; a second call would inflate another copy of the layout into this
     * view.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.barcode_card_layout, this);
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container = findViewById(ResourceIds.barcodeCardContainer)
        barcodeContainer = findViewById(ResourceIds.barcodeContainer)
        // getDimension returns the resource value already converted to pixels, which is the unit
        // elevation takes.
        elevation = context.resources.getDimension(DimenIds.barcodeCardElevation)
    }

    /**
     * Builds the list on the first call only and caches it in viewElements; the image views are
     * resolved by id at that moment and are not looked up again.
     */
    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .add(
                    ViewAnnotationBuilder.builder()
                        .setData(Collections.singletonMap<String, String>("fitImageWidth", ""))
                        .setOnlineExpression("img")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(findViewById(ResourceIds.barcodeCardImage))
                        .build()
                ).add(
                    ViewAnnotationBuilder.builder()
                        .setOnlineExpression("barcodeImage")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(findViewById(ResourceIds.barcodeImage))
                        .build()
                )
                .build()
        }
        return viewElements!!
    }


}
