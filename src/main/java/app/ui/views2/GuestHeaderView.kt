/*
 * Inflates a guest header layout and holds its title, subtitle, button, icon container, circled
 * profile button and icon. All six lookups run in the init block after inflation, so the non-null
 * fields are set before any other method runs. getViewElements builds the annotation list on its
 * first call and returns the same cached instance afterwards.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.ui.widget.toolbar.ItemToolbarCircledButton

class GuestHeaderView : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private val title : TextView
    private val subTitle : TextView
    private val button : MaterialButton
    private val iconsContainer : LinearLayout
    private val itemProfileGuest : ItemToolbarCircledButton
    private val icon : ImageView

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_guest_header, this)
        title = findViewById(ResourceIds.guest_header_title)
        subTitle = findViewById(ResourceIds.guest_header_sub_title)
        button = findViewById(ResourceIds.guest_header_button)
        iconsContainer = findViewById(ResourceIds.guest_header_icons_container)
        // The target type is inferred from the field, so if the view with this id has another
        // type, this line fails with a ClassCastException.
        itemProfileGuest = findViewById(ResourceIds.guest_header_item_profile_guest)
        icon = findViewById(ResourceIds.guest_header_icon)
    }
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null)
        // Each dotted expression names a field. itemProfileGuest is keyed beneath
        // "this.iconsContainer", every child is paired with GONE, and the root gets VISIBLE.
        viewElements = ViewAnnotationList.builder()
            .addAnnotation("this", VISIBLE, this)
            .addAnnotation("this.title", GONE, title)
            .addAnnotation("this.subTitle", GONE, subTitle)
            .addAnnotation("this.button", GONE, button)
            .addAnnotation("this.iconsContainer", GONE, iconsContainer)
            .addAnnotation("this.iconsContainer.itemProfileGuest", GONE, itemProfileGuest)
            .addAnnotation("this.icon", GONE, icon)
            .build()
        // Non-null here because the branch above assigns the field whenever it was still null.
        return viewElements!!
    }
}
