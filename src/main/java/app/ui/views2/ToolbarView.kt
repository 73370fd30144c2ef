/*
 * Inflates a toolbar layout with a back button, a title, an icon and a subtitle into this
 * ConstraintLayout, then exposes each of those views, along with the layout itself, as an
 * annotation entry. The init block inflates before the property initializers below run their
 * lookups, because Kotlin executes them in source order. getViewElements builds its list once and
 * caches it.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import app.model.ViewAnnotationProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.button.MaterialButton

class ToolbarView : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
            context: Context,
            attributeSet: AttributeSet? = null,
    ) : super(context, attributeSet)

    constructor(
            context: Context,
            attributeSet: AttributeSet? = null,
            defaultStyleAttr: Int,
    ) : super(context, attributeSet, defaultStyleAttr)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(LayoutIds.toolbarView, this, true)
    }

    val backButton = findViewById<MaterialButton>(ResourceIds.toolbarBackButton)
    val titleView = findViewById<TextView>(ResourceIds.toolbarTitle)
    val iconView = findViewById<ImageView>(ResourceIds.toolbarIcon)
    val subTitleView = findViewById<TextView>(ResourceIds.toolbarSubtitle)

    private var viewElementsCache: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElementsCache == null) viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.backButton", View.GONE, backButton)
                .addAnnotation("this.title", View.INVISIBLE, titleView)
                .addAnnotation("this.icon", View.GONE, iconView)
                .addAnnotation("this.subTitle", View.GONE, subTitleView)
                .build()
        return viewElementsCache!!
    }
}
