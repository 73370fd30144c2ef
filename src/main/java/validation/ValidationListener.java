package validation;

import android.widget.EditText;

import listeners.FieldListener;
import rules.FieldRule;

/**
 * Shows a text field's validation on the field itself: the first message of a failed result as its
 * error, none once it passes.
 */
public class ValidationListener implements FieldListener {

    private final EditText field;

    public ValidationListener(EditText field) {
        this.field = field;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        if (result == null || result.isValid()) {
            field.setError(null);
        } else {
            field.setError(result.getMessages().isEmpty() ? "" : String.valueOf(result.getMessages().get(0)));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        field.setEnabled(enabled);
    }
}
