/*
 * Variant of the themed input layout whose three looks only toggle the hint and leave the edit
 * text's background alone; the hint is hidden only in the error look.
 */
package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import app.binding2.TextInputBinding
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(TextInputBinding::class)
class AppUniTextTransparentInputLayout(context: Context, attrs: AttributeSet) : AppUniTextInputLayout(context, attrs) {

    override fun applyDefaultStyle() {
        isHintEnabled = true
    }

    override fun applyErrorStyle() {
        isHintEnabled = false
    }

    override fun applyFocusedStyle() {
        isHintEnabled = true
    }

}
