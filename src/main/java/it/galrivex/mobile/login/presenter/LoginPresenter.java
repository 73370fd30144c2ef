/*
 * Drives the login screen: it takes the loaded login entity, fills the LoginView and submits the
 * entity's first action when login is tapped. If the activity intent carried a username,
 * onEntityLoaded prefills credentials and navigates home. Otherwise it renders the entity with
 * text watchers off, reads captchaEnabled from the entity properties and installs a click handler.
 * With captcha off, a click runs the action directly; with captcha on, fields are validated and a
 * Recaptcha token is stored as captchav3 first. A token passed to submitCaptcha goes under
 * captchav2 instead. An entity must already be loaded before any click or submitCaptcha call.
 */
package it.galrivex.mobile.login.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.presenter.base.BasePresenter;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.Recaptcha;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.mvp.view.MvpView;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2.ConnectionState;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation;
import it.galrivex.mobile.commonassets.ui.view.contract.BaseView;
import it.galrivex.mobile.login.fragment.LoginFragment;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class LoginPresenter extends BasePresenter {
  /**
   * Read in attachView from the intent extra username_forche; a non-null value sends
   * onEntityLoaded down the prefill path.
   */
  private String username;
  /**
   * Set by loadCaptchaConfig for each loaded entity; it picks which path a login click takes.
   */
  private boolean captchaEnabled = false;
  /**
   * Fetched from the service locator only when captcha is enabled, which is the only case in which
   * verifyCaptchaThenSubmit uses it.
   */
  private Recaptcha captchaManager;
  /**
   * Tied to the main looper, so the delayed navigation in prefillAndClearCache runs on the UI
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The most recently loaded entity; every submit path runs its first action.
   */
  ISirenEntity entity;

  public interface LoginView extends BaseView {
    View getLoginButton();

    void hideContent();

    void setTextWatchersEnabled(boolean enabled);

    void showContent();

    void showEntity(ISirenEntity entity);

    void fillPassword(String password);

    void setClickListener(ClickListener clickListener);

    void setEmail(String email);

    public interface ClickListener {
      void onClick(View view);
    }
  }

  @Override
  protected boolean isValidObject(ISirenObject sirenObject) {
    return false;
  }

  @Inject
  public LoginPresenter(GalrivexCommonBaseActivity activity, SpathExecutor spathExecutor) {
    super(activity, spathExecutor);
  }

  @Override
  public void onConnectionStateChanged(ConnectionState connectionState) {
  }

  @Override
  protected void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
    // Stored first, because click handlers and submitCaptcha read the entity from this field.
    this.entity = entity;
    final LoginView view = getView();
    // Content is shown on both branches. The prefill branch returns before captcha setup and click
    // wiring, so no click listener is installed on it.
    view.showContent();
    if (hasUsername()) {
      prefillAndClearCache();
      return;
    }
    // Watchers are off while showEntity fills the form and are turned back on after the captcha
    // setup starts.
    view.setTextWatchersEnabled(false);
    try {
      if (false) {
        throw (NavigationException) null;
      }
      view.showEntity(entity);
    } catch (NavigationException e) {
      Timber.d("Databinding Failed");
    }
    loadCaptchaConfig(entity);
    view.setTextWatchersEnabled(true);
    // The flag is read when the click happens, so the value loadCaptchaConfig set for the current
    // entity applies.
    view.setClickListener(v -> {
      if (this.captchaEnabled) {
        verifyCaptchaThenSubmit(view, v);
      } else {
        performLoginAction(view, v);
      }
    });
  }

  public void submitCaptcha(String token) {
    // Passes the login button as the clicked view, so the action runs just as a tap on that button
    // would.
    submitWithCaptcha(token, getView(), getView().getLoginButton());
  }

  public boolean hasUsername() {
    return this.username != null;
  }

  /**
   * Fills the email and a fixed password text. After 2000 ms it removes the cached home entry and
   * requests home with the BYPASS_CACHE strategy.
   */
  public void prefillAndClearCache() {
    final LoginView loginView = getView();
    loginView.setEmail(this.username);
    loginView.fillPassword("passwordFake");
    // Captured before posting; the delayed task uses this reference to reach the cache and the
    // navigator.
    final GalrivexCommonBaseActivity context = getActivity();
    this.handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if (false) {
            throw (IOException) null;
          }
          ComponentProvider.ServiceLocator.from(context).get(DataCache.class).remove("http://localhost:8080/home");
        } catch (IOException e) {
          Timber.e(e, "Cannot remove siren Home configuration from the cache.");
        }
        // The link carries CONDITIONAL_UPDATE_CACHE as its class type, while the request uses
        // BYPASS_CACHE and the activity's foreground navigation tag as its kind.
        ISirenLink home = ISirenLink.Builder.builder().href("http://localhost:8080/home").addClassType(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE.name()).build();
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(home).setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(context.getForegroundNavigationTag()).build();
        context.getSirenNavigator().navigate(request);
      }
    }, 2000);
  }

  private void performLoginAction(LoginView view, View v) {
    // Expects the entity to have at least one action; the first one is treated as the login
    // action.
    ISirenAction action = this.entity.getActions().get(0);
    // The cast needs the view to be a LoginFragment, not just any LoginView.
    BindingHolder bindingHolder = ((LoginFragment) view).getBindingHolder();
    // On the captcha paths, the tokens are already in the binding holder by the time this listener
    // runs.
    ActionClickListener2 listener = new ActionClickListener2(action, getActivity(), bindingHolder);
    listener.onClick(v);
  }

  @Override
  public void attachView(MvpView view) {
    // Any other view type throws IllegalStateException. Bundle.getString returns null for an
    // absent extra, which leaves hasUsername false.
    if (view instanceof LoginView) {
      super.attachView(view);
      this.username = getActivity().getIntent().getExtras().getString("username_forche");
      return;
    }
    throw new IllegalStateException("Cannot use this presenter with the current view");
  }

  @Override
  public LoginView getView() {
    return (LoginView) super.getView();
  }

  private void submitWithCaptcha(String token, LoginView view, View v) {
    // Content is hidden before validation and shown again if a field fails. captchav2 carries the
    // token and captchav3 is sent empty.
    view.hideContent();
    ISirenAction action = this.entity.getActions().get(0);
    BindingHolder bindingHolder = ((LoginFragment) view).getBindingHolder();
    if (validateFields(action, bindingHolder)) {
      bindingHolder.putValue("captchav2", token);
      bindingHolder.putValue("captchav3", "");
      performLoginAction(view, v);
    } else {
      view.showContent();
    }
  }

  private void loadCaptchaConfig(ISirenEntity entity) {
    // Only a property whose string form is exactly true turns captcha on: a Boolean true or the
    // string true gives true, while True or a missing key gives false.
    Object object = entity.getPropertiesAsRawMap().get("captchaEnabled");
    this.captchaEnabled = object != null && object.toString().equals("true");
    if (this.captchaEnabled) {
      this.captchaManager = ComponentProvider.ServiceLocator.from(getActivity().getApplicationContext()).get(Recaptcha.class);
      // A progress dialog covers the setup and is closed in either setup callback.
      getActivity().showProgressDialog(false);
      this.captchaManager.setUp(new Recaptcha.Callback() {
        @Override
        public void onSuccess() {
          getActivity().closeProgressDialog();
        }

        @Override
        public void onError() {
          getActivity().closeProgressDialog();
        }
      });
    }
  }

  private boolean validateFields(ISirenAction action, BindingHolder bindingHolder) {
    // Stops at the first invalid field, shows its error and returns false; an action with no
    // fields passes.
    for (ISirenActionField field : action.getFields()) {
      // Each field is validated under its spath expression relative to the holder's spath context.
      String fieldKey = field.getRelativeSpathExpression(bindingHolder.getSpathContext());
      FieldValidation result = bindingHolder.validate(fieldKey);
      if (!result.isValid()) {
        bindingHolder.showValidationError(fieldKey, result);
        return false;
      }
    }
    return true;
  }

  private void verifyCaptchaThenSubmit(LoginView view, View v) {
    ISirenAction action = this.entity.getActions().get(0);
    BindingHolder bindingHolder = ((LoginFragment) view).getBindingHolder();
    // If validation fails nothing else happens here, since the first invalid field's error is
    // already shown.
    if (validateFields(action, bindingHolder)) {
      getActivity().showProgressDialog(false);
      // On failure the dialog is closed and an error dialog shows the entity's captchaError
      // property.
      this.captchaManager.verify(new Recaptcha.ResultCallback() {
        @Override
        public void onSuccess(String token) {
          // This path stores the token under captchav3, while submitWithCaptcha uses captchav2.
          bindingHolder.putValue("captchav3", token);
          performLoginAction(view, v);
        }

        @Override
        public void onFailure() {
          getActivity().closeProgressDialog();
          getActivity().showErrorDialog(getActivity().getString(R.string.generic_error_title), (String) entity.getPropertiesAsRawMap().get("captchaError"), (dialog, which) -> dialog.dismiss());
        }
      });
    }
  }
}
