package it.galrivex.mobile.commonassets.siren.validation;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;

/**
 * Shows a form field's error under its input (none clears it).
 */
public class FieldErrorListener implements BindingHolder.FormFieldListener {

    private final TextInputLayout layout;

    public FieldErrorListener(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFieldErrorChanged(DataBindingContextImpl dataBindingContext, String message, String key) {
        layout.setError(message);
    }
}
