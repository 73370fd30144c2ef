/*
 * Shows a preferred store card in a ConstraintLayout. It has a header label and logo, a bottom
 * image, and an inner container that holds the store logo, name, address, an opened icon and
 * label, and a select button. Each of the three constructors inflates the same layout into this
 * view and binds all ten references by id, applying no padding or styling. getViewElements mirrors
 * that nesting in its labels by prefixing entries inside the container with the container's label.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class PreferredStoreView : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null
    val logo: ImageView
    val name: TextView
    val address: TextView
    val openedIcon: ImageView
    val openedLabel: TextView
    val selectStore: MaterialButton
    val headerLabel : TextView
    val headerLogo: ImageView
    val imgBottom: ImageView
    /**
     * Parent group of the six store detail views; in the annotation list, its own entry comes
     * before theirs.
     */
    val itemPreferredStoreContainer: ViewGroup

    /**
     * Passes null attrs, so no XML attributes or style reach the ConstraintLayout on this path.
     */
    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.preferredStoreLayout, this)
        logo = findViewById(ResourceIds.logo)
        name = findViewById(ResourceIds.name)
        address = findViewById(ResourceIds.address)
        openedIcon = findViewById(ResourceIds.openedIcon)
        openedLabel = findViewById(ResourceIds.openedLabel)
        selectStore = findViewById(ResourceIds.selectStore)
        headerLabel = findViewById(ResourceIds.headerLabel)
        headerLogo = findViewById(ResourceIds.headerLogo)
        imgBottom = findViewById(ResourceIds.imgBottom)
        itemPreferredStoreContainer = findViewById(ResourceIds.itemPreferredStoreContainer)
    }

    /**
     * Built on the first call and cached. Entries are added in this order: the root with 0, then
     * the header views, the bottom image and the container, then the container's children, all
     * children with 8. Adding a view to the layout needs a field, a lookup in all three
     * constructors and an entry here.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        if(viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .add("this", 0, this)
                .add("this.headerLabel", 8, headerLabel)
                .add("this.headerLogo", 8, headerLogo)
                .add("this.imgBottom", 8, imgBottom)
                .add("this.itemPreferredStoreContainer", 8, itemPreferredStoreContainer)

                .add("this.itemPreferredStoreContainer.logo", 8, logo)
                .add("this.itemPreferredStoreContainer.name", 8, name)
                .add("this.itemPreferredStoreContainer.address", 8, address)
                .add("this.itemPreferredStoreContainer.openedIcon", 8, openedIcon)
                .add("this.itemPreferredStoreContainer.openedLabel", 8, openedLabel)
                .add("this.itemPreferredStoreContainer.selectStore", 8, selectStore)
                .build()
        }
        return viewElements
    }

    /**
     * All three constructors repeat this lookup block line for line, so any new or renamed id must
     * be changed in each of them.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.preferredStoreLayout, this)
        logo = findViewById(ResourceIds.logo)
        name = findViewById(ResourceIds.name)
        address = findViewById(ResourceIds.address)
        openedIcon = findViewById(ResourceIds.openedIcon)
        openedLabel = findViewById(ResourceIds.openedLabel)
        selectStore = findViewById(ResourceIds.selectStore)
        headerLabel = findViewById(ResourceIds.headerLabel)
        headerLogo = findViewById(ResourceIds.headerLogo)
        imgBottom = findViewById(ResourceIds.imgBottom)
        itemPreferredStoreContainer = findViewById(ResourceIds.itemPreferredStoreContainer)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.preferredStoreLayout, this)
        logo = findViewById(ResourceIds.logo)
        name = findViewById(ResourceIds.name)
        address = findViewById(ResourceIds.address)
        openedIcon = findViewById(ResourceIds.openedIcon)
        openedLabel = findViewById(ResourceIds.openedLabel)
        selectStore = findViewById(ResourceIds.selectStore)
        headerLabel = findViewById(ResourceIds.headerLabel)
        headerLogo = findViewById(ResourceIds.headerLogo)
        imgBottom = findViewById(ResourceIds.imgBottom)
        itemPreferredStoreContainer = findViewById(ResourceIds.itemPreferredStoreContainer)
    }
}
