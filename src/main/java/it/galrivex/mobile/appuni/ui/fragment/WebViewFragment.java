/*
 * Shows a server-provided web page inside a fragment and routes special URLs back into the app.
 * newInstance bundles the URL as an entity. When that entity is bound, bindEntity reads its title
 * and closeButton properties, rebuilds the toolbar menu and loads the entity's web link into the
 * WebView set up in onViewCreated. FragmentWebViewClient passes each navigated or loaded URL to
 * handleUrl, which may start an intent, run an in-app navigation or capture a recaptcha token; it
 * also answers HTTP auth and certificate prompts. While resumed, the fragment is the activity's
 * back press listener, exposing the web history through goBack and canGoBack2.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.AppStrings;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import app.res.CredentialsStore;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.model.AbstractSirenObject;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.helper.SirenEntityHelper;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.UrlAction;
import it.galrivex.mobile.commonassets.util.UrlActionResolver;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class WebViewFragment extends SirenFragment implements BackPressListener {
  private WebView webView;
  private String title;
  private String closeButton;
  /**
   * Entity behind the page. It may be set through setSirenEntity before the view exists, in which
   * case onViewCreated binds it.
   */
  private ISirenEntity sirenEntity;
  private String url;
  @Inject it.galrivex.mobile.commonassets.Recaptcha recaptchaManager;
  @Inject CredentialsStore credentials;
  @Inject ClipboardHelper clipboard;
  /**
   * Taken from SirenModelUtil.getSelf, while the loaded URL comes from the entity's web link, so
   * the two may differ.
   */
  private ISirenLink selfLink;

  /**
   * Creates the fragment from a URL alone. The URL is wrapped as a navigable entity in the
   * arguments, with no progress indicator and CONDITIONAL_UPDATE_CACHE as strategy.
   */
  public static WebViewFragment newInstance(String url) {
    WebViewFragment res = new WebViewFragment();
    Boolean showProgress = false;
    INavigableEntity.Strategy strategy = INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE;

    // "this" acts as the relation name of the fake link built for the url
    CommonBaseFragment.bundleEntityForFragment(url,
        "this",
        null,
        showProgress,
        strategy,
        res,
        false);
    return res;
  }

  @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.web_view_layout, container, false);
  }

  /**
   * An entity with no parent counts as top-level, and only then does updateMenu touch the toolbar;
   * false while no entity is set.
   */
  private boolean isRootEntity() {
    return sirenEntity != null && sirenEntity.getParent() == null;
  }

  /**
   * Steps back one page in the WebView history and does nothing at the first page; canGoBack2
   * reports the same condition.
   */
  @Override public void goBack() {
    WebView view = getWebView();
    if (view.canGoBack()) {
      view.goBack();
    }
  }

  @Override public boolean canGoBack2() {
    return getWebView().canGoBack();
  }

  /**
   * Stores the entity before calling super, then rebuilds the menu and loads the page. loadUrl2
   * dereferences webView, so this must not run before onViewCreated has assigned it.
   */
  @Override protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity s) {
    this.sirenEntity = s;
    super.bindEntity(navigableEntity, s);

    // A null title makes updateMenu show the logo instead, and an empty closeButton means no close
    // item.
    title = SirenModelUtil.getProperty("title", sirenEntity);
    closeButton = SirenModelUtil.getProperty("closeButton", s);

    updateMenu();
    this.selfLink = SirenModelUtil.getSelf(sirenEntity);
    // url is null when the entity has no web link, and it is passed on to loadUrl2 as is.
    this.url = getSelfHref(s);
    loadUrl2(url);
  }

  protected void loadUrl2(String url) {
    webView.loadUrl(url);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // ADJUST_RESIZE shrinks the window when the keyboard opens, so fields in the page stay
    // visible.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    webView = view.findViewById(ViewIdRes.webview_container);
    webView.setWebChromeClient(new ConsoleWebChromeClient());
    webView.setWebViewClient(createWebViewClient());
    // Clearing the cache and using LOAD_NO_CACHE make each load fetch from the network instead of
    // stored copies.
    webView.clearCache(true);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAppCacheEnabled(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    // Replays the binding for an entity set before the view existed, now that webView is ready.
    if (sirenEntity != null) {
      bindEntity(sirenEntity.getSelfLink(), sirenEntity);
    }
  }

  public WebView getWebView() {
    return webView;
  }

  @Override public void updateMenu() {
    final Menu menu = getToolbar().getMenu();
    // The menu is cleared on every call, so rebinding does not duplicate items; for a non-root
    // entity it stays empty.
    menu.clear();

    if (isRootEntity()) {
      if (title != null) {
        setToolbarTitle(title);
      } else {
        setToolbarLogo(ResourcesCompat.getDrawable(getResources(), AppDrawables.logo_galrivex, null));
      }

      if (!StringUtils.isEmpty(closeButton)) {
        final MenuItem closeItem = menu.add(closeButton);
        closeItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Clears the web history first, so during this back press canGoBack2 reports false and
        // goBack does nothing. Returning false leaves the click unconsumed.
        closeItem.setOnMenuItemClickListener(menuItem -> {
          getWebView().clearHistory();
          getBaseActivity().onBackPressed();
          return false;
        });
      }

      refreshToolbar();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // The fragment is the listener only between onResume and onPause, so a paused fragment is not
    // held as the activity's back press handler.
    getBaseActivity().setBackPressListener((BackPressListener) null);
  }

  @Override public void onResume() {
    super.onResume();
    getBaseActivity().setBackPressListener((BackPressListener) this);
  }

  public ISirenLink getSelfLink() {
    return selfLink;
  }

  protected WebViewClient createWebViewClient() {
    return new FragmentWebViewClient(this);
  }

  public void setSirenEntity(ISirenEntity sirenEntity) {
    this.sirenEntity = sirenEntity;
  }

  /**
   * Handles app-specific urls and recaptcha callbacks.
   *
   * @return true if the url was handled and must not be loaded by the web view
   */
  protected boolean handleUrl(String url) {
    // An app URL action is tried first; recaptcha token URLs are checked only when the resolver
    // returns null. An action that is neither intent nor navigation leaves handled false, so the
    // page loads normally.
    UrlAction action = UrlActionResolver.resolve(url);
    boolean handled = false;
    if (action != null) {
      GalrivexCommonBaseActivity activity = getBaseActivity();
      if (action.isIntent()) {
        Intent intent = action.createIntent(activity);
        if (intent != null) {
          activity.startActivity(intent);
        }
        // Counted as handled even when createIntent returns null, so the WebView still skips that
        // URL.
        handled = true;
      } else if (action.isNavigation()) {
        INavigableEntity entity = action.getNavigableEntity();
        SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(entity)
            .setStrategy(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE).setKind(activity.getForegroundNavigationTag()).build();
        activity.getSirenNavigator().navigate(navigationRequest);
        handled = true;
      }
    } else if (recaptchaManager.isTokenUrl(url)) {
      String token = recaptchaManager.extractToken(url);
      timber.log.Timber.d("Recaptcha token handled: %s", token);
      // The token goes to the clipboard under the label captchav2-key, then a back press closes
      // the page.
      clipboard.copy("captchav2-key", token);
      getHostActivity().onBackPressed();

      handled = true;
    }
    return handled;
  }

  private String getSelfHref(ISirenEntity s) {
    ISirenLink selfLink = SirenEntityHelper.getWebLink(s);
    String url = null;
    if (selfLink != null) {
      url = selfLink.getHref();
    }

    return url;
  }

  /**
   * Builds a bare fragment; unlike newInstance, it bundles no URL.
   */
  public static class WebViewFragmentFactory extends FragmentFactory<WebViewFragment> {
    @Override protected WebViewFragment createFragment() {
      return new WebViewFragment();
    }
  }

  public class FragmentWebViewClient extends WebViewClient {
    private final WebViewFragment fragment;

    public FragmentWebViewClient(WebViewFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Each subresource URL also goes through handleUrl; the result is dropped because
     * onLoadResource cannot cancel a load.
     */
    @Override public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
      fragment.handleUrl(url);
    }

    /**
     * Returning true keeps the WebView from loading a URL that handleUrl took over. The String
     * overload below does the same for older platforms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      String url = request.getUrl().toString();
      return fragment.handleUrl(url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return fragment.handleUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.M) @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Unwraps the newer error object and forwards it to the older overload, so both platform
      // paths meet in one method.
      onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
      // Walks the stored host-to-credential map and proceeds with the first entry whose key
      // matches the challenging host. Map iteration order decides among several matches; with no
      // match the request is cancelled.
      for (Map.Entry<String, androidx.core.util.Pair<String, String>> entry : credentials.getCredentials().entrySet()) {
        if (matchesHost(host, entry.getKey())) {
          androidx.core.util.Pair<String, String> credential = entry.getValue();
          handler.proceed(credential.first, credential.second);
          return;
        }
      }
      handler.cancel();
    }

    /**
     * Matches the whole host or a subdomain, ignoring case. Host Api.Host.test with domain
     * host.test gives true, while otherhost.test gives false because the suffix must start with a
     * dot. A null host or empty domain gives false.
     */
    private boolean matchesHost(String host, String domain) {
      if (host == null || StringUtils.isEmpty(domain)) {
        return false;
      }
      String h = host.toLowerCase(Locale.ROOT);
      String d = domain.toLowerCase(Locale.ROOT);
      return h.equals(d) || h.endsWith("." + d);
    }

    @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
      // Either dialog button calls handler.cancel and proceed is never called, so a page with a
      // certificate error is not loaded; the dialog only informs the user.
      AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
      builder.setMessage(AppStrings.notification_error_ssl_cert_invalid);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          handler.cancel();
        }
      });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          handler.cancel();
        }
      });
      builder.create().show();
    }
  }

  private static class ConsoleWebChromeClient extends WebChromeClient {
    /**
     * Each console message is logged with its source and line, and returning true marks it as
     * handled.
     */
    @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      timber.log.Timber.d(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
      return true;
    }

    @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      timber.log.Timber.d(message);
      // Confirming at once lets page scripts continue past an alert without any dialog being
      // shown.
      result.confirm();
      return true;
    }
  }
}
