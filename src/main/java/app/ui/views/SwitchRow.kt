/*
 * Inflates a row layout containing a SwitchCompat, keeps the switch in a public nullable field and
 * registers a change listener on it during construction.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SwitchRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var switchCompat: SwitchCompat? = null

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchRowLayout, this)
        // This stays null if the layout lacks that id, and the ?. call below then skips the
        // listener.
        switchCompat = findViewById(ResourceIds.switchRowSwitch)

        // Imposta un listener opzionale
        switchCompat?.setOnCheckedChangeListener { _, isChecked ->

        }
    }
}
