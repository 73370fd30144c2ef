/*
 * Inflates a layout with three progress bars and exposes them as public read-only fields. Unlike
 * the other views here, it provides no annotations.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds

class TripleProgressView : LinearLayout {

    val progress1: ProgressBar
    val progress2: ProgressBar
    val progress3: ProgressBar

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Inflation comes before the lookups because the bars exist only once the layout is
        // attached.
        LayoutInflater.from(context).inflate(LayoutIds.view_triple_progress, this)
        progress1 = findViewById(ResourceIds.triple_progress_1)
        progress2 = findViewById(ResourceIds.triple_progress_2)
        progress3 = findViewById(ResourceIds.triple_progress_3)
    }

    companion object

}
