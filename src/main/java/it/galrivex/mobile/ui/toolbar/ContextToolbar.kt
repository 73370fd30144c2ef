/*
 * A ConstraintLayout that, during construction, inflates its own toolbar layout into itself,
 * caches the logo, hamburger, back button, right-hand container and bottom line views, and
 * resolves the status color. Every constructor runs the init block right after its super call, so
 * the lateinit fields are set before any caller can reach them. The view starts hidden, so callers
 * must change its visibility to show it, and the two setters recolor or hide the bottom line.
 */
package it.galrivex.mobile.ui.toolbar

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding3.ContextToolbarBinder
import it.galrivex.mobile.commonassets.ColorIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(ContextToolbarBinder::class)
class ContextToolbar : ConstraintLayout {

    lateinit var logoImg: ImageView
    lateinit var hamburgerButton: ImageButton
    lateinit var backButton: ImageButton
    lateinit var rightContainer: ViewGroup
    lateinit var bottomLine: View
    /**
     * The init block runs after this initializer and overwrites the value with the color resolved
     * from ColorIds.statusColor.
     */
    var systemStatusColor = ColorIds.defaultStatusColor

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    init {
        init()
    }

    private fun init() {
        visibility = GONE
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.contextToolbarLayout, this)

        logoImg = findViewById(ResourceIds.logo)
        hamburgerButton = findViewById(ResourceIds.hamburger)
        backButton = findViewById(ResourceIds.contextBack)
        rightContainer = findViewById(ResourceIds.rightContainer)
        bottomLine = findViewById(ResourceIds.bottomLine)
        systemStatusColor = ContextCompat.getColor(context, ColorIds.statusColor)
    }

    /**
     * A null color leaves the bottom line's current background unchanged.
     */
    fun setBottomLineColor(color: Int?) {
        color?.let { bottomLine.setBackgroundColor(it) }
    }

    fun setBottomLineVisibility(visibility: Int) {
        bottomLine.visibility = visibility
    }
}
