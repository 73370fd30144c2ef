/*
 * Inflates a radio item layout and keeps nullable references to its radio button, icon, title and
 * subtitle so callers can reach them. Construction also fills the title and subtitle with fixed
 * text.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class RadioItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These fields are public and nullable, and each stays null if its id is missing from the
     * layout.
     */
    var radioButton: RadioButton? = null
    var icon: ImageView? = null
    var title: TextView? = null
    var subTitle: TextView? = null
    init {
        initView()
    }

    fun initView() {
        // With this as the root and attaching, inflate returns this, so view.findViewById searches
        // the same children as findViewById would.
        val view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.radioItemLayout, this)

        // Trova tutte le view necessarie
        radioButton = view.findViewById(ResourceIds.radioItemButton)
        title = view.findViewById(ResourceIds.radioItemTitle)
        subTitle = view.findViewById(ResourceIds.radioItemSubTitle)
        icon = view.findViewById(ResourceIds.radioItemIcon)

        // Imposta i click listener per le view programmaticamente
        radioButton?.setOnClickListener {
        }
        title?.text = "Lattuga"
        subTitle?.text = "1 ciuffo"


        setOnClickListener {
        }

    }
}
