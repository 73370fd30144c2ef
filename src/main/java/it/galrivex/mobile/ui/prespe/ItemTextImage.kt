/*
 * ConstraintLayout card registered as itemFidatyCard that inflates the nearToMeHeader layout and
 * exposes a title and a thumbnail to the binding layer. The constructors chain to the
 * three-argument one, which requires a non-null context and runs initViews. Both lateinit views
 * therefore exist before getViewElements builds its key list on first use.
 */
package it.galrivex.mobile.ui.prespe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI
import java.util.Collections

@UI.Factory("itemFidatyCard")
class ItemTextImage : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private lateinit var title: TextView
    private lateinit var thumb: ImageView

    private var viewElements: ViewAnnotationList? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.nearToMeHeader, this)

        title = findViewById(ResourceIds.fidatyCardTitle)
        thumb = findViewById(ResourceIds.fidatyCardThumb)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (null != viewElements) {
            return viewElements!!
        } else {
            // Registers the root under this, the title under labelTitle, and the thumbnail as img
            // with View.GONE as its visibility and a fitImageHeight data entry. The result is
            // stored, so later calls take the first branch.
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                    .setOnlineExpression("img")
                    .setOnlineVisibility(View.GONE)
                    .setData(Collections.singletonMap("fitImageHeight", ""))
                    .setView(thumb)
                    .build())
                .addAnnotation("labelTitle", 0, title)
                .build()
            return viewElements!!
        }
    }
}
