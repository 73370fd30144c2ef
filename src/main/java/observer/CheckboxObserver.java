/*
 * Applies the validation results and enable changes of one form field to a CustomCheckbox. It
 * writes the first failure message into the checkbox's error text and hides that text once the
 * field passes.
 */
package observer;

import android.view.View;

import it.galrivex.mobile.ui.widget.toolbar.CustomCheckbox;
import listeners.FieldListener;
import rules.FieldRule;

/** Shows a checkbox field's validation in the checkbox's error text, and its enabled state. */
public class CheckboxObserver implements FieldListener {

    private final CustomCheckbox checkbox;

    public CheckboxObserver(CustomCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        // A null result counts as passed. A failed result with no messages keeps the earlier error
        // text but still shows it.
        boolean failed = result != null && !result.isValid();
        if (failed && !result.getMessages().isEmpty()) {
            checkbox.getErrorText().setText(String.valueOf(result.getMessages().get(0)));
        }
        checkbox.getErrorText().setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        checkbox.setEnabled(enabled);
    }
}
