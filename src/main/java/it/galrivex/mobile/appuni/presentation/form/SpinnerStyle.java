/*
 * Binds a form's choice field into a TextInputLayout: its inner edit text shows the field's value
 * but cannot take focus, so the value is chosen rather than typed.
 */
package it.galrivex.mobile.appuni.presentation.form;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenActionField;

/**
 * Shows a form's choice field (InputLayoutBinder): its value, which is chosen, not typed.
 */
public class SpinnerStyle implements DataBinding<ISirenActionField> {

    @Override
    public void bind(BindingHolder context, View view, ISirenActionField field) {
        EditText editText = ((TextInputLayout) view).getEditText();
        if (editText != null) {
            // Without focus, the edit text cannot be typed into; a null value leaves any text
            // already there unchanged.
            editText.setFocusable(false);
            if (field.getValue() != null) {
                editText.setText(field.getValue());
            }
        }
    }
}
