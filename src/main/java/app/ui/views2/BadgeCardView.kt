/*
 * Builds a fixed-width Material card for a badge. Each constructor first sizes the card to a
 * fraction of the screen width. It then inflates the card layout into itself and looks up eight
 * child views. Finally it turns on compat padding and sets the elevation from a dimension
 * resource. The children are exposed as read-only properties and, on first request, gathered into
 * a cached annotation set under "this." names.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

class BadgeCardView: MaterialCardView, ViewElementsProvider {

    private var elements : ViewAnnotationList? = null

    /**
     * Cached after the first call. The root is registered with 0 and each of the eight children
     * with 8. Because the children are vals set once in the constructor, the cached set never
     * refers to outdated views.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet = elements ?: ViewAnnotationList.ViewAnnotationListBuilder
            .builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("this.badge", 8, badge)
            .addAnnotation("this.img", 8, img)
            .addAnnotation("this.title", 8, title)
            .addAnnotation("this.description", 8, description)
            .addAnnotation("this.usedLabel", 8, usedLabel)
            .addAnnotation("this.buttonEnable", 8, buttonEnable)
            .addAnnotation("this.buttonDisable", 8, buttonDisable)
            .addAnnotation("this.enabledIcon", 8, enabledIcon)
            .build().also { elements = it }

    val badge : TextView

    val img: ImageView

    val title : TextView

    val description: TextView

    val usedLabel: TextView

    val buttonEnable: MaterialButton

    val buttonDisable: MaterialButton

    val enabledIcon: ImageView

    constructor(context: Context) : super(context, null){
        // Runs before inflation, so the card already carries its own layout params, and a parent
        // that adds it without explicit params will use them.
        updateLayoutParams()
        LayoutInflater.from(context).inflate(R.layout.view_element_badge_card, this)
        badge = findViewById(R.id.badge)
        img = findViewById(R.id.badgeCardImg)
        title = findViewById(R.id.badgeCardTitle)
        description = findViewById(R.id.badgeCardDescription)
        usedLabel = findViewById(R.id.usedLabel)
        buttonEnable = findViewById(R.id.buttonEnable)
        buttonDisable = findViewById(R.id.buttonDisable)
        enabledIcon = findViewById(R.id.enabledIcon)
        // Makes the card reserve inner padding for the shadow produced by the elevation set next.
        useCompatPadding = true
        // getDimension returns pixels as a float, which elevation takes directly.
        elevation = resources.getDimension(R.dimen.padding)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        updateLayoutParams()
        LayoutInflater.from(context).inflate(R.layout.view_element_badge_card, this)
        badge = findViewById(R.id.badge)
        img = findViewById(R.id.badgeCardImg)
        title = findViewById(R.id.badgeCardTitle)
        description = findViewById(R.id.badgeCardDescription)
        usedLabel = findViewById(R.id.usedLabel)
        buttonEnable = findViewById(R.id.buttonEnable)
        buttonDisable = findViewById(R.id.buttonDisable)
        enabledIcon = findViewById(R.id.enabledIcon)
        useCompatPadding = true
        elevation = resources.getDimension(R.dimen.padding)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        updateLayoutParams()
        LayoutInflater.from(context).inflate(R.layout.view_element_badge_card, this)
        badge = findViewById(R.id.badge)
        img = findViewById(R.id.badgeCardImg)
        title = findViewById(R.id.badgeCardTitle)
        description = findViewById(R.id.badgeCardDescription)
        usedLabel = findViewById(R.id.usedLabel)
        buttonEnable = findViewById(R.id.buttonEnable)
        buttonDisable = findViewById(R.id.buttonDisable)
        enabledIcon = findViewById(R.id.enabledIcon)
        useCompatPadding = true
        elevation = resources.getDimension(R.dimen.padding)
    }

    /**
     * Reads the default display's metrics through the WindowManager and returns only the width in
     * pixels.
     */
    private fun getScreenSize(): Int {
        val size = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(size)

        return size.widthPixels
    }

    /**
     * Divides the screen width by CARD_WIDTH_RATIO and truncates the result. For example, a 1080
     * px wide screen gives 1080 / 2.5 = 432 px, so about two and a half cards fit across.
     */
    private fun computeCardWidth() = (getScreenSize() / CARD_WIDTH_RATIO) .toInt()

    /**
     * Sets the width from computeCardWidth and the height to WRAP_CONTENT as ConstraintLayout
     * params, then calls invalidate to request a redraw.
     */
    private fun updateLayoutParams(){
        layoutParams = ConstraintLayout.LayoutParams(
                computeCardWidth(),
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        invalidate()
    }

    companion object{
        private const val CARD_WIDTH_RATIO = 2.5f
    }
}
