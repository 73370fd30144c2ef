package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A clickable row that ClickableBinder binds: its click runs the node's action, after the dropdown
 * of the search field that shows it is closed.
 */
class ClickableWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
