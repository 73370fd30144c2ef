package app.listeners;

import com.google.android.material.textfield.TextInputLayout;

import listeners.FieldListener;
import rules.FieldRule;

/**
 * Shows a text input's validation on its layout: the first message of a failed result as the
 * layout's error, none once it passes.
 */
public class TextInputListener implements FieldListener {

    private final TextInputLayout layout;

    public TextInputListener(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        if (layout == null) {
            return;
        }
        if (result == null || result.isValid()) {
            layout.setError(null);
        } else {
            layout.setError(result.getMessages().isEmpty() ? " " : String.valueOf(result.getMessages().get(0)));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }
}
