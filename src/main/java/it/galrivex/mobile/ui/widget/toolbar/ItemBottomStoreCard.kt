/*
 * Inflates a store card layout into a ConstraintLayout, binds its seven child views to public
 * properties, and describes the root plus every child in one annotation list. Each annotation key
 * is "this." followed by the property name. The root entry carries VISIBLE and each child entry
 * carries GONE. The list is built on first request and cached in viewElements.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemBottomStoreCard")
class ItemBottomStoreCard : ConstraintLayout, ViewAnnotationProvider {

    private var viewElements: ViewAnnotationList? = null

    val closeButton: MaterialButton
    val logo: ImageView
    val name: TextView
    val address: TextView
    val openedIcon: ImageView
    val openedLabel: TextView
    val selectStore: MaterialButton

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * All seven lookups follow the inflate call, because before it these ids are not in this
     * view's hierarchy. Each id must resolve to a view of the declared type, or the cast on
     * assignment fails.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.item_bottom_store_card, this)
        closeButton = findViewById(ResourceIds.store_card_close_button)
        logo = findViewById(ResourceIds.store_card_logo)
        name = findViewById(ResourceIds.store_card_name)
        address = findViewById(ResourceIds.store_card_address)
        openedIcon = findViewById(ResourceIds.store_card_opened_icon)
        openedLabel = findViewById(ResourceIds.store_card_opened_label)
        selectStore = findViewById(ResourceIds.store_card_select_store)
    }

    /**
     * Adding a child view means adding a property, a lookup in init and an entry here. The key
     * convention ties each expression to its property name, for example "this.openedLabel" to
     * openedLabel.
     */
    override fun getViewElements(): ViewAnnotationSet {
        viewElements = viewElements ?: ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", View.VISIBLE, this)
            .addAnnotation("this.closeButton", View.GONE,closeButton)
            .addAnnotation("this.logo", View.GONE,logo)
            .addAnnotation("this.name", View.GONE,name)
            .addAnnotation("this.address", View.GONE,address)
            .addAnnotation("this.openedIcon", View.GONE,openedIcon)
            .addAnnotation("this.openedLabel", View.GONE,openedLabel)
            .addAnnotation("this.selectStore", View.GONE,selectStore)
            .build()

        // Non-null because the assignment above sets it.
        return viewElements!!
    }
}
