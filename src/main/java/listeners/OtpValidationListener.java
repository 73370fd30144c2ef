/*
 * Forwards an OTP field's validation and enabled state to an ItemOtpEditText, whose setError marks
 * every cell activated on a failed result and clears them on a null or valid one.
 */
package listeners;

import it.galrivex.mobile.ui.ItemOtpEditText;
import rules.FieldRule;

/** Shows an OTP field's validation on its boxes. */
public class OtpValidationListener implements FieldListener {

    private final ItemOtpEditText otpEditText;

    public OtpValidationListener(ItemOtpEditText otpEditText) {
        this.otpEditText = otpEditText;
    }

    @Override
    public void onValidation(FieldRule.Result result) {
        otpEditText.setError(result != null && !result.isValid());
    }

    @Override
    public void setEnabled(boolean enabled) {
        otpEditText.setEnabled(enabled);
    }
}
