package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import views.ItemSingleOtpChar

/**
 * The row of OTP cells that OtpFieldBinding fills with one ItemSingleOtpChar per digit. text joins
 * the cells' characters in order; the code is valid once every cell holds one.
 */
class ItemOtpEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    val text: String
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<ItemSingleOtpChar>().joinToString("") { it.value }

    fun isValid(): Boolean = childCount > 0 && text.length == childCount

    /**
     * Marks the cell at index as the focused one.
     */
    fun setFieldState(index: Int, hasFocus: Boolean) {
        getChildAt(index)?.isSelected = hasFocus
    }

    fun setError(error: Boolean) {
        for (i in 0 until childCount) {
            getChildAt(i).isActivated = error
        }
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .build()
        }
        return viewElements!!
    }
}
