/*
 * Shows the login form and acts as the LoginView that LoginPresenter drives. createContentView
 * inflates the layout and binds its views. onViewCreated then attaches the presenter, registers
 * error listeners for the email, password and error message views, and builds text watchers that
 * the presenter adds or removes through setTextWatchersEnabled. The presenter gets clicks through
 * setClickListener and writes back through setEmail, fillPassword, hideContent and showContent. On
 * resume, a captcha token found in ClipboardHelper under captchav2-key is passed to the presenter
 * once, and the key is also removed when the view is destroyed.
 */
package it.galrivex.mobile.login.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.fragment.BaseFragment;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.siren.binding.DataBindingModule;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.validation.FieldErrorListener;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.login.presenter.LoginPresenter;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment implements LoginPresenter.LoginView {
  @BindView(R.id.btnLogin)
  Button btnLogin;

  /**
   * Used here only as a key-value store for the captchav2-key token, which is read on resume and
   * removed on view destruction.
   */
  @Inject
  ClipboardHelper clipboard;

  @BindView(R.id.email_edittext)
  DrawableEditText emailEdittext;

  @BindView(R.id.errorMessage)
  TextView errorMessage;

  @BindView(R.id.username)
  TextInputLayout inputEmail;

  @BindView(R.id.password)
  TextInputLayout inputPassword;

  @BindView(R.id.password_edittext)
  DrawableEditText passwordEditText;

  @Inject
  LoginPresenter presenter;

  @BindView(R.id.loginRootContainer)
  ViewGroup rootContainer;
  /**
   * Returned by ButterKnife.bind in createContentView and released in onDestroyView; it is null
   * before the view exists.
   */
  private Unbinder unbinder;
  @Inject
  AccessibilityDictionary accessibility;
  /**
   * Built in onViewCreated and attached or detached only through setTextWatchersEnabled, which
   * must get these same instances so that removal finds them.
   */
  private FieldTextWatcher emailWatcher;
  private FieldTextWatcher passwordWatcher;

  /**
   * Keys each view with TextInputKeys, so an error that the binding holder reports under that key
   * is shown on the matching view by its FieldErrorListener.
   */
  private void registerValidators() {
    String textInputUsername = TextInputKeys.getKey(this.inputEmail);
    String textInputPassword = TextInputKeys.getKey(this.inputPassword);
    String textViewError = TextInputKeys.getKey(this.errorMessage);
    getBindingHolder().addErrorListener(textInputUsername, new FieldErrorListener(this.inputEmail));
    getBindingHolder().addErrorListener(textInputPassword, new FieldErrorListener(this.inputPassword));
    getBindingHolder().addErrorListener(textViewError, new FieldErrorListener(this.errorMessage));
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates with no parent, so the container's layout params are not applied. The binding must
    // happen here because every later callback uses the bound fields.
    View v = inflater.inflate(R.layout.activity_login, null);
    this.unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void hideContent() {
    this.rootContainer.setVisibility(View.INVISIBLE);
  }

  @Override
  public void fillPassword(String value) {
    this.inputPassword.getEditText().setText(value);
  }

  @Override
  public void resetToolbar() {
    // Removes all menu items first, then sets the logo drawable as the toolbar icon and refreshes
    // the toolbar.
    getToolbar().getMenu().clear();
    setToolbarIcon(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.logo_galrivex, null));
    refreshToolbar();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the token here means a token left behind is not submitted when a later view of this
    // fragment resumes.
    this.clipboard.remove("captchav2-key");
    // unbind throws if it is called twice, so this depends on onDestroyView running once for each
    // createContentView.
    this.unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The key is removed once read, so each stored token is submitted only once.
    if (this.clipboard.contains("captchav2-key")) {
      String token = this.clipboard.get("captchav2-key");
      this.clipboard.remove("captchav2-key");
      // The presenter validates the form and, if the form passes, sends this token as captchav2.
      this.presenter.submitCaptcha(token);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.attachPresenter(this.presenter);
    this.registerValidators();
    // Only built here; setTextWatchersEnabled(true) attaches them.
    this.emailWatcher = new FieldTextWatcher(this.getBindingHolder(), this.inputEmail);
    this.passwordWatcher = new FieldTextWatcher(this.getBindingHolder(), this.inputPassword);
    // Only a tap on the right drawable clears the email text; a tap at any other position does
    // nothing.
    this.emailEdittext.setDrawableClickListener(drawablePosition -> {
      switch (drawablePosition) {
        case RIGHT:
          this.emailEdittext.setText("");
          return;
        default:
          return;
      }
    });
    // Sets the default typeface on the password input, because a password input type can otherwise
    // show in monospace.
    this.passwordEditText.setTypeface(Typeface.DEFAULT);
    // The keyboard's Done action triggers the login button's click listener. Returning false lets
    // default handling, such as hiding the keyboard, continue.
    this.passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            btnLogin.performClick();
        }
        return false;
    });
    // The toggle's content description comes from the accessibility dictionary under the key
    // showClearPassword.
    inputPassword.setPasswordVisibilityToggleContentDescription(accessibility.getDictionary().getString("showClearPassword"));
  }

  @Override
  public View getLoginButton() {
    return this.btnLogin;
  }

  @Override
  public void showContent() {
    this.rootContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void setEmail(String email) {
    this.inputEmail.getEditText().setText(email);
  }

  @Override
  public void setClickListener(LoginPresenter.LoginView.ClickListener listener) {
    // The listener always gets btnLogin, which is also the view that was clicked.
    this.btnLogin.setOnClickListener(v -> listener.onClick(btnLogin));
  }

  @Override
  public void setTextWatchersEnabled(boolean enabled) {
    // addTextChangedListener accepts duplicates, so enabling twice in a row would attach each
    // watcher twice; calls should alternate.
    if (enabled) {
      this.emailEdittext.addTextChangedListener(this.emailWatcher);
      this.passwordEditText.addTextChangedListener(this.passwordWatcher);
    } else {
      this.emailEdittext.removeTextChangedListener(this.emailWatcher);
      this.passwordEditText.removeTextChangedListener(this.passwordWatcher);
    }
  }

  /**
   * Creates this fragment for navigation and passes CONDITIONAL_UPDATE_CACHE and 4 to
   * FragmentFactory.
   */
  public static class LoginFragmentFactory extends FragmentFactory<LoginFragment> {
    public LoginFragmentFactory() {
      super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 4);
    }

    @Override
    protected LoginFragment createFragment() {
      return new LoginFragment();
    }
  }

  @Override
  protected DataBindingModule createDataBindingModule() {
    return null;
  }
}
