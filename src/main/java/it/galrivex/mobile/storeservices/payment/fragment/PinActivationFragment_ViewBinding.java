/*
 * Looks up the two views of PinActivationFragment by id in the given root view, casts them to
 * their field types and writes them into the fragment's fields. ButterKnife's
 * findRequiredViewAsType throws if a view is missing. unbind clears the fields again.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.widget.TokenEntryEditText;

public class PinActivationFragment_ViewBinding implements Unbinder {
  private PinActivationFragment target;

  public PinActivationFragment_ViewBinding(PinActivationFragment target, View source) {
    this.target = target;

    target.inputToken = Utils.findRequiredViewAsType(source, R.id.activation_editable_text, "field 'inputToken'", TokenEntryEditText.class);
    target.inputTokenErrorMessage = Utils.findRequiredViewAsType(source, R.id.activation_editable_text_error, "field 'inputTokenErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PinActivationFragment target = this.target;
    // A binding can be cleared only once; a second unbind call throws because the target was set
    // to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputToken = null;
    target.inputTokenErrorMessage = null;
  }
}
