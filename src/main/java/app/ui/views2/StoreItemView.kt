/*
 * Renders a store entry from the storeItem layout: a logo, name and address, an opened icon and
 * label, and two Material buttons for details and selection. Construction inflates the layout and
 * resolves the seven children. It sets no padding or layout params, so sizing is left to the
 * layout and the parent. getViewElements exposes the root and every child under string keys, built
 * on the first call and cached.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.button.MaterialButton

class StoreItemView: ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val logo: ImageView
    private val name: TextView
    private val address: TextView
    private val openedIcon: ImageView
    private val openedLabel: TextView
    private val storeDetails: MaterialButton
    private val selectStore: MaterialButton

    constructor(context: Context): super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Inflation precedes the lookups because findViewById searches this view's subtree, which is
     * empty until the layout is attached to it.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.storeItem, this)
        logo = findViewById(ResourceIds.storeLogo)
        name = findViewById(ResourceIds.storeName)
        address = findViewById(ResourceIds.storeAddress)
        openedIcon = findViewById(ResourceIds.storeOpenedIcon)
        openedLabel = findViewById(ResourceIds.storeOpenedLabel)
        storeDetails = findViewById(ResourceIds.storeDetailsButton)
        selectStore = findViewById(ResourceIds.storeSelectButton)
    }

    /**
     * Builds eight entries: the root with 0 and each child with 8, each keyed by its property name
     * after "this.".
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .addAnnotation("this.logo", 8, logo)
                .addAnnotation("this.name", 8, name)
                .addAnnotation("this.address", 8, address)
                .addAnnotation("this.openedIcon", 8, openedIcon)
                .addAnnotation("this.openedLabel", 8, openedLabel)
                .addAnnotation("this.storeDetails", 8, storeDetails)
                .addAnnotation("this.selectStore", 8, selectStore)
                .build()
        }
        return viewElements!!
    }
}
