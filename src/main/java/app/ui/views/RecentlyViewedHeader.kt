/*
 * Inflates a header row with an icon and a label, then fills the label once with a count formatted
 * into fixed text.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class RecentlyViewedHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var icon: ImageView? = null
    var label: TextView? = null

    init {
        initViews()
    }

    fun initViews() {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.recentlyViewedHeaderLayout, this)
        icon = findViewById(ResourceIds.recentlyViewedIcon)
        label = findViewById(ResourceIds.recentlyViewedLabel)

        // ignore click event
        setOnClickListener { }

        // The safe call skips the text if the label id was not found; String.format uses the
        // default locale, so %d becomes 3 written in that locale's digits.
        label?.text = String.format(
            "Presi di recente (%d)",
            3
        )
    }
}
