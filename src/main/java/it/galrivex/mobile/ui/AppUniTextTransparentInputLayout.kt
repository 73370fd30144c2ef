package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import bindings.TextInputLayoutSirenBinding
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(TextInputLayoutSirenBinding::class)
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
