/*
 * Inflates a label layout and writes a count into it once during construction; nothing here
 * updates it afterwards.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ToPickUpLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var countLabel: TextView? = null

    init {
        initViews()
    }

    fun initViews() {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.toPickUpLabelLayout, this)
        countLabel = findViewById(ResourceIds.toPickUpCount)

        // Runs only if the id was found; String.format uses the default locale to turn %d and 6
        // into the count shown in parentheses.
        countLabel?.text = String.format(
            "Da prendere (%d)", 6
        )
    }
}
