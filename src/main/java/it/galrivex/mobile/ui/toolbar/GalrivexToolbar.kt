/*
 * An androidx Toolbar that inflates its own layout into itself through inflateToolbar, caching the
 * title container, menu button, back button and back text, and resolving the status color. The
 * two- and three-argument constructors call inflateToolbar, but the one-argument constructor does
 * not, so its lateinit fields stay unset until inflateToolbar is called. getMenuParent returns
 * whichever child was added last.
 */
package it.galrivex.mobile.ui.toolbar

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.binding3.ToolbarBinding
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(ToolbarBinding::class)
class GalrivexToolbar : Toolbar {

    lateinit var titlecontainer: FrameLayout
    private var menuButton: ImageButton? = null
    lateinit var backButton: ImageButton
    lateinit var toolbarbacktext: TextView
    /**
     * Holds ColorIds.statusColor itself until inflateToolbar replaces it with the color that id
     * resolves to.
     */
    var systemStatusColor: Int = ColorIds.statusColor

    constructor(context: Context?) : super(context!!)

    fun getMenuParent(): View {
        // childCount - 1 picks the last child, so at least one child must exist when this is
        // called.
        val menuParent: View = getChildAt(childCount - 1)
        return menuParent
    }

    fun inflateToolbar(context: Context) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.toolbarLayout, this)
            .also {
                titlecontainer = it.findViewById(ResourceIds.titleContainer)
                menuButton = it.findViewById(ResourceIds.menu)
                backButton = it.findViewById(ResourceIds.toolbarBack)
                toolbarbacktext = it.findViewById(ResourceIds.backText)
                systemStatusColor = ContextCompat.getColor(this.context, ColorIds.statusColor)
            }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateToolbar(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateToolbar(context)
    }
}
