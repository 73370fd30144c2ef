package it.galrivex.mobile.commonassets.siren.validation;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;

/**
 * Shows a form field's error under its input, or as a text view's text (none clears it).
 */
public class FieldErrorListener implements BindingHolder.FormFieldListener {

    private final TextInputLayout layout;
    private final TextView textView;

    public FieldErrorListener(TextInputLayout layout) {
        this.layout = layout;
        this.textView = null;
    }

    /** A form's error shown as the text of a view (TextViewFieldErrorListener). */
    public FieldErrorListener(TextView textView) {
        this.layout = null;
        this.textView = textView;
    }

    @Override
    public void onFieldErrorChanged(DataBindingContextImpl dataBindingContext, String message, String key) {
        if (layout != null) {
            layout.setError(message);
        } else {
            textView.setText(message);
        }
    }
}
