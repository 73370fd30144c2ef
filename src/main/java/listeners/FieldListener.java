package listeners;

import rules.FieldRule;

/**
 * Shows a form field's state: the result of its validation and whether it is enabled.
 */
public interface FieldListener {

    void onValidation(FieldRule.Result result);

    void setEnabled(boolean enabled);
}
