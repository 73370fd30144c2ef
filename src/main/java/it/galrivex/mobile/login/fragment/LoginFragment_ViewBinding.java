/*
 * Binds LoginFragment's seven view fields from an inflated layout and clears them on unbind. Each
 * lookup needs its id present with a compatible type, and otherwise throws an exception naming the
 * field. The fragment's @Inject fields are left untouched here.
 */
package it.galrivex.mobile.login.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private LoginFragment target;

  /**
   * source is the root of the layout inflated in createContentView; rootContainer is the view
   * whose visibility showContent and hideContent toggle.
   */
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.username, "field 'inputEmail'", TextInputLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessage'", TextView.class);
    target.emailEdittext = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailEdittext'", DrawableEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEditText'", DrawableEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'inputPassword'", TextInputLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.loginRootContainer, "field 'rootContainer'", ViewGroup.class);
  }

  /**
   * Clears the target reference first, then all seven view fields, so the fragment keeps no views
   * after its view is destroyed.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.inputEmail = null;
    target.errorMessage = null;
    target.emailEdittext = null;
    target.passwordEditText = null;
    target.inputPassword = null;
    target.btnLogin = null;
    target.rootContainer = null;
  }
}
