/*
 * Builds a start-aligned row from a layout holding a MaterialButton and an icon, restyles the
 * button, and exposes the row, the button and the icon through getViewElements. Initialization
 * runs top to bottom: inflation first, then the two view lookups, then the styling.
 * getViewElements caches its three-entry list after the first call.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat as ColorStateListCompat
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factory("itemPlainButtonWithIcon")
class ItemPlainButtonWithIcon : LinearLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_plain_button_with_icon, this)
    }

    /**
     * This lookup runs after the inflate in the init block above. If it were moved before that
     * block, findViewById would return null, and assigning null to this non-null property would
     * throw.
     */
    val button: MaterialButton =
        findViewById<MaterialButton>(R.id.plain_button_i_button)
    val icon: ImageView =
        findViewById<ImageView>(R.id.plain_button_i_icon)
    
    
    init {
        button.backgroundTintList = ColorStateListCompat.getColorStateList(context, R.color.plain_button_tint)
        // Clearing the state list animator drops the button's built-in press and elevation
        // animation.
        button.stateListAnimator = null
        gravity = Gravity.START
    }
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.button", VISIBLE, button)
                .addAnnotation("this.icon", INVISIBLE, icon)
                .build()
        }
        return cachedElements!!
    }
}
