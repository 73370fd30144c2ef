/*
 * Inflates a layout into itself, exposes its badge, content block, image, title, subtitle and
 * button as properties, and reports them through getViewElements as a tree of dotted keys.
 * Construction runs in declaration order: the inflate, then the child lookups, then the sizing and
 * padding. The annotation set is built on the first getViewElements call and reused after that.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class BadgeContainerView : ConstraintLayout, ViewElementsProvider {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The layout has to be inflated before the child views below are looked up
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.badgeContainerLayout, this)
    }


    val badge = findViewById<TextView>(ResourceIds.badgeContainerBadge)
    val container = findViewById<ConstraintLayout>(ResourceIds.badgeContainerContent)
    val containerImage = findViewById<ImageView>(ResourceIds.badgeContainerImage)
    val containerTitle = findViewById<TextView>(ResourceIds.badgeContainerTitle)
    val containerSubTitle = findViewById<TextView>(ResourceIds.badgeContainerSubTitle)
    val discoverButton = findViewById<MaterialButton>(ResourceIds.badgeContainerDiscoverButton)

    init {
        // These resolve to ConstraintLayout.LayoutParams and act as defaults when a parent adds
        // this view without its own params.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float and toInt truncates, so 16.8px becomes 16. Only
        // left and right are padded; top and bottom stay 0.
        setPadding(context.resources.getDimension(DimenIds.contentHorizontalPadding).toInt(), 0, context.resources.getDimension(DimenIds.contentHorizontalPadding).toInt(), 0)

    }

    private var elements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if (elements == null) {
            // Indented entries share the key prefix of their parent, so this.container.title sits
            // under this.container. The root is registered with View.VISIBLE and every child with
            // View.GONE.
            elements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.badge", View.GONE, badge)
                    .addAnnotation("this.container", View.GONE, container)
                        .addAnnotation("this.container.img", View.GONE, containerImage)
                        .addAnnotation("this.container.title", View.GONE, containerTitle)
                        .addAnnotation("this.container.subTitle", View.GONE, containerSubTitle)
                        .addAnnotation("this.container.discoverInitiative", View.GONE, discoverButton)
                .build()
        }
        return elements
    }
}
