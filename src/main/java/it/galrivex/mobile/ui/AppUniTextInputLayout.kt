/*
 * Text input layout that switches its edit text between three looks, default, error and focused,
 * by changing the background drawable and turning the hint on or off. A non-null error brings in
 * the error look. Clearing the error, the first layout that has an edit text, and every selection
 * change all return it to the default look. A selection change then moves to the focused look when
 * the field is enabled and focused. Subclasses change what each look does by overriding the three
 * apply methods.
 */
package it.galrivex.mobile.ui

import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.util.AttributeSet
import app.binding2.TextInputBinding
import it.galrivex.mobile.commonassets.ViewIds
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.databinding.annotation.UI

@UI.DatabindWith(TextInputBinding::class)
open class AppUniTextInputLayout(context: Context, attrs: AttributeSet) : TextInputLayout(context, attrs) {

    /**
     * One-shot flag, set on the first layout pass that finds an edit text, so the default look is
     * applied only once from onLayout.
     */
    var initedView = false

    init {
        setErrorIconDrawable(ViewIds.errorIcon)
    }

    /**
     * Goes through the setError override with null, which skips the error look, and then applies
     * the default look.
     */
    fun clearError() {
        error = null
        applyDefaultStyle()
    }

    fun reset() {
        clearError()
    }

    open fun applyDefaultStyle() {
        isHintEnabled = true
        editText?.background = AppCompatResources.getDrawable(context, ViewIds.editTextBackground)
    }

    open fun applyErrorStyle() {
        isHintEnabled = false
        editText?.background = AppCompatResources.getDrawable(context, ViewIds.editTextBackgroundError)
    }

    open fun applyFocusedStyle() {
        isHintEnabled = true
        editText?.background = AppCompatResources.getDrawable(context, ViewIds.editTextBackgroundFocused)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The edit text is only available once the layout has been attached
        if (!initedView && editText != null) {
            clearError()
            initedView = true
        }
    }

    /**
     * Only a non-null error changes the look; null leaves the look to the caller, as clearError
     * does.
     */
    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)
        if (errorText != null) {
            applyErrorStyle()
        }
    }

    /**
     * Any selection change first drops the error; the focused look follows only when the edit text
     * is enabled, selected and holding focus.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        clearError()
        if (editText?.isEnabled == true) {
            if (selected && editText?.hasFocus() == true) {
                applyFocusedStyle()
            }
        }
    }

}
