/*
 * Inflates a single-label layout and sets the label to a fixed title, underlined from end to end.
 */
package app.ui.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class SortGroupLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var label: TextView? = null

    init {
        initViews()
    }

    fun initViews() {
        // Inflate the layout to this view
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.sortGroupLabelLayout, this)
        label = findViewById(ResourceIds.sortGroupLabel)

        // Text string formatting
        val title = "Ordina e raggruppa prodotti"
        val spannable: Spannable = SpannableString(title)
        // The span covers indexes 0 up to title.length, so every character is underlined; the
        // label keeps the underline because it receives a Spannable rather than a plain String.
        spannable.setSpan(UnderlineSpan(), 0, title.length, 0)

        label?.text = spannable
    }
}
