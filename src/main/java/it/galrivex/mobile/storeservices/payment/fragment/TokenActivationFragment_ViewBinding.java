/*
 * Connects the three view fields of TokenActivationFragment to views in an inflated layout and
 * clears them again. The constructor looks up each view by id and fails if it is missing or of the
 * wrong type. unbind nulls the fields once and throws on any later call.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.widget.TokenEntryEditText;

public class TokenActivationFragment_ViewBinding implements Unbinder {
  private TokenActivationFragment target;

  public TokenActivationFragment_ViewBinding(TokenActivationFragment target, View source) {
    this.target = target;

      target.inputToken = Utils.findRequiredViewAsType(source, R.id.activation_editable_text, "field 'inputToken'", TokenEntryEditText.class);
      target.inputTokenErrorMessage = Utils.findRequiredViewAsType(source, R.id.activation_editable_text_error, "field 'inputTokenErrorMessage'", TextView.class);
      target.resendSmsMessageTextView = Utils.findRequiredViewAsType(source, R.id.resend_sms_message, "field 'resendSmsMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TokenActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the null check above.
    this.target = null;

    target.inputToken = null;
    target.inputTokenErrorMessage = null;
    target.resendSmsMessageTextView = null;
  }
}
