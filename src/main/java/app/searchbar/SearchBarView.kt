package app.searchbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.ui.searchBar.ItemSearch

/**
 * The search bar that SearchBarBinding2 binds: the search field, bound to the config's
 * "itemSearch", and beside it the link button, bound to the owner's "categoriesButton".
 */
class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val searchItem = ItemSearch(context)
    val linkButton = MaterialButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(searchItem, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(linkButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
