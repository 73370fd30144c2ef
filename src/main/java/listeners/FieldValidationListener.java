/*
 * Forwards a form field's validation and enabled state to a ValidatedFormView: a failed result
 * marks the view in error, and a null or valid result clears the error.
 */
package listeners;

import app.ui.views.ValidatedFormView;
import rules.FieldRule;

/** Shows a one-character-a-box form field's validation on its boxes. */
public class FieldValidationListener implements FieldListener {

    private final ValidatedFormView formView;

    public FieldValidationListener(ValidatedFormView formView) {
        this.formView = formView;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        formView.setError(result != null && !result.isValid());
    }

    @Override
    public void setEnabled(boolean enabled) {
        formView.setEnabled(enabled);
    }
}
