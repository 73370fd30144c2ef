/*
 * Shows a web page inside a fragment and configures it from a Siren entity. onViewCreated prepares
 * the WebView: both clients, a wipe of cache, stored HTTP auth and cookies, then JavaScript,
 * geolocation and DOM storage. Each onEntityConfigured reads the user agent override, back
 * handling and external URL patterns, then loads the entity's inline HTML or its URL.
 * shouldOverrideUrl sends a URL to an external browser or dialog, an activity intent, the welcome
 * page or the captcha result, in that order. onResume and onPause swap the window's soft input
 * mode.
 */
package it.galrivex.mobile.fragment.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;

import core.R;
import app.res.SecurePreferences;
import device.LocationUtils;
import app.siren2.StyleResolver;
import app.core.CaptchaVerifier;
import app.core.DataStore;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenProperty;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.ExternalLinkDialog;
import it.galrivex.mobile.commonassets.util.IntentFactory;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.SpecialUrlResolver;
import it.galrivex.mobile.commonassets.util.SpecialUrlResult;
import it.galrivex.mobile.commonassets.util.StringUtils;


import auth.QueueManager;
import auth.Token2FaHandler;

import logging.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;

import kotlin.Unit;

public class WebViewFragment2 extends HiltFragmentBase implements BaseSirenActivity.BackPressListener{
    @Inject
    Token2FaHandler tokenAuthenticator;
    @Inject
    QueueManager queueManager;
    @Inject
    StyleResolver sirenStyleSheet;
    @Inject
    DialogBuilder dialogBuilder;
    @Inject
    AppBuildConfig appBuildConfig;
    @Inject
    DataStore clipboard;
    @Inject
    CaptchaVerifier recaptchaManager;
    @Inject
    SecurePreferences encryptedSharedPreferencesManager;
    /**
     * Gate for loadHtml. onPause clears it, and onEntityConfigured sets it only after loading, so
     * the first entity configured after a pause does not reload the page.
     */
    public boolean canLoad = true;
    public WebView webView;
    public ProgressBar progressBar;
    // -42 means that no soft input mode has been saved yet
    public int savedSoftInputMode = -42;
    /**
     * Maps each regex to its dialog text, in the entity's property order. It is null until the
     * first entity is configured and again after releaseWebView; while null, no URL counts as
     * external.
     */
    public Map externalUrlHandlers;
    public Dialog dialog;
    public String currentUrl;
    /**
     * Set only from a non-null "webViewUserAgent" property and never cleared, so it carries over
     * to later entities that lack the property.
     */
    public String customUserAgent = null;

    public WebView getWebView() {
        return webView;
    }

    /**
     * Removes every cookie of the process-wide CookieManager, with no completion callback, then
     * flushes so the removal is written to storage.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Captures the progressBar field at creation, so createContentView must have set it before
     * setupWebView runs.
     */
    public WebChromeClient createChromeClient() {
        return new WebViewChromeClient(progressBar);
    }

    public WebViewClient createWebViewClient() {
        return new FragmentWebViewClient(this);
    }

    /**
     * Detaches both clients before destroy, so the WebView no longer calls back into this
     * fragment. It also resets the URL patterns and current URL for the next view.
     */
    public void releaseWebView() {
        getWebView().setWebChromeClient(null);
        getWebView().setWebViewClient(null);
        getWebView().destroy();
        externalUrlHandlers = null;
        currentUrl = null;
    }

    /**
     * Runs once per created view. The helpers mix the argument and the webView field;
     * onViewCreated passes the field, so both are the same WebView. The cache, HTTP auth and
     * cookie wipe means no web session survives a view recreation. Content debugging is a
     * process-wide static switch, turned on only for debug builds.
     */
    public void setupWebView(WebView webView) {
        getWebView().setWebChromeClient(createChromeClient());
        getWebView().setWebViewClient(createWebViewClient());
        enableHardwareLayer(webView);
        clearWebViewCache(webView);
        configureSettings(webView);
        enableGeolocation(webView);
        enableDomStorage();
        if (appBuildConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public final void enableHardwareLayer(WebView webView) {
        getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public final void clearWebViewCache(WebView webView) {
        getWebView().clearCache(true);
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(getContext());
        webViewDatabase.clearHttpAuthUsernamePassword();
        clearCookies(getContext());
    }

    public final void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends the marker to the default agent of each new WebView. When a custom agent is set,
        // applyUserAgent later replaces the whole string, marker included.
        settings.setUserAgentString(settings.getUserAgentString() + ";ShopNativeApp");
    }

    public final void enableGeolocation(WebView webView) {
        webView.getSettings().setGeolocationEnabled(true);
    }

    public final void enableDomStorage() {
        getWebView().getSettings().setDomStorageEnabled(true);
    }

    public final void readUserAgent(SirenEntity entity) {
        if (entity == null) {
            return;
        }

        SirenEntity webProperties = entity.getChildByName("web", SirenEntity.class);

        if (webProperties != null) {
            String userAgent = webProperties.getProperties().get("webViewUserAgent");

            if (userAgent != null) {
                customUserAgent = userAgent;
            }
        }
    }

    /**
     * Runs after configureHistory in onEntityConfigured. When both properties are non-blank, this
     * listener replaces the WebView-history one, and every back press navigates with them
     * regardless of page history.
     */
    public final void configureBackButton(SirenEntity entity) {

        if (entity != null) {
            // Custom Action e custom URL
            Map<String, String> properties = entity.getProperties();
            String customAction = properties.get("backButtonCustomAction");
            String customUrl = properties.get("backButtonCustomUrl");

            // SE action + url valide allora mi registro alla BackPressList e se intercettato faccio il navigate verso la NavigationRequest
            if (!StringUtils.isBlank(customAction) && !StringUtils.isBlank(customUrl)) {
                BaseSirenActivity hostActivity = getHostActivity();
                if (hostActivity != null) {
                    hostActivity.setBackPressListener(new BaseSirenActivity.BackPressListener() {
                        @Override
                        public boolean canHandleBack() {
                            return true;
                        }

                        @Override
                        public void handleBack() {
                            if (getHostActivity() != null) {
                                getHostActivity().getSirenFragmentManager().canNavigate(customAction, customUrl);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The entity must be non-null, as its properties are read directly.
     */
    public String getHtml(SirenEntity entity) {
        return entity.getProperties().get("html");
    }

    /**
     * Priority is the "url" property under the "web" child, then the href of the entity's self
     * link, otherwise null.
     */
    public final String getUrl(SirenEntity entity) {
        SirenEntity webProperties = entity.getChildByName("web", SirenEntity.class);

        if (webProperties != null) {
            SirenProperty urlProperty = webProperties.getChildByName("url", SirenProperty.class);

            if (urlProperty != null) {
                return urlProperty.getValue();
            }
        }

        SirenLink sirenLink = entity.getSelfLink();

        if (sirenLink != null) {
            return sirenLink.getHref();
        }

        return null;
    }

    /**
     * Non-blank inline HTML wins over the URL. It is loaded with a fixed base and history URL, so
     * relative links resolve against that host. Only the URL path goes through loadUrlWithHeaders
     * and the custom agent.
     */
    public void loadHtml(SirenEntity entity) {
        if(canLoad) {
            String html = getHtml(entity);
            if (!StringUtils.isBlank(html)) {
                getWebView().loadDataWithBaseURL("http://store.example", html, "text/html", "UTF-8", "http://store.example");
            } else {
                loadEntityUrl(entity);
            }
        }
    }


    public final void configureHistory(SirenEntity entity) {
        // When disableHistory is false, the fragment itself becomes the back listener, so
        // canHandleBack and handleBack walk the WebView history.
        boolean disableHistory = ParseUtils.parseBoolean(entity.getProperties().get("disableHistory"), false);

        if (!disableHistory) {
            BaseSirenActivity hostActivity = getHostActivity();
            if (hostActivity != null) {

                // il BaseActivity si occuperà di intercettare il BackPressList e
                // in caso gestiremo come prioritario la gestione del back del WebView con
                // the canHandleBack() e handleBack()
                hostActivity.setBackPressListener(this);
            }
        }
    }

    /**
     * Each property key is compiled as a regex and mapped to its value as dialog text; malformed
     * keys are logged and skipped. The LinkedHashMap keeps property order, which sets first-match
     * priority in matchExternalUrl. A missing or empty "externalUrl" child yields an empty map.
     */
    public final void parseExternalUrls(SirenEntity entity) {
        SirenEntity sirenEntity = entity.getChildrenByName("externalUrl",
                SirenEntity.class);

        if (sirenEntity != null && !sirenEntity.getProperties().isEmpty()) {
            Map<String, String> properties = sirenEntity.getProperties();

            Map<Pattern, String> map = new LinkedHashMap<>();

            for (Map.Entry<String, String> entry: properties.entrySet()) {
                try {
                    map.put(Pattern.compile(entry.getKey()), entry.getValue());
                }
                catch (PatternSyntaxException e) {
                    Logger.error(e, "'%s'is malformed.", entry.getKey());
                }
            }

            externalUrlHandlers = map;
        }
        else {
            externalUrlHandlers = Collections.emptyMap();
        }
    }

    public final boolean matchExternalUrl(String url, BaseSirenActivity context) {
        if (externalUrlHandlers != null) {
            Set<Map.Entry<Pattern, String>> entries = externalUrlHandlers.entrySet();

            for (Map.Entry<Pattern, String> entry : entries) {
                if (entry.getKey().matcher(url).matches()) {
                    openExternalUrl(context, dialogBuilder, entry.getValue(), url);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Blank text opens the URL straight in a browser. Otherwise a dialog with the text is shown,
     * unless one is already showing; in that case this URL is dropped, though the caller still
     * reports it handled.
     */
    public final void openExternalUrl(final BaseSirenActivity activity, DialogBuilder dialogBuilder,
                                 String text, String url) {
        if (StringUtils.isBlank(text)) {
            Intent externalIntent = IntentFactory.createBrowserIntent(activity, url);
            activity.startActivity(externalIntent);
        }
        else if (dialog == null || !dialog.isShowing()) {
            dialog = ExternalLinkDialog.create(activity, dialogBuilder, text, url);
            dialog.show();
        }
    }

    /**
     * Cases are checked in order: an activity intent, the welcome page, then a captcha result, and
     * each one consumes the URL. An activity-intent URL is consumed even when no intent could be
     * built. The captcha branch dereferences getHostActivity() without a check, so it needs a
     * host, as shouldOverrideUrl ensures.
     */
    public final boolean handleSpecialUrl(String url, BaseSirenActivity hostActivity) {
        SpecialUrlResult specialUrlResolver = SpecialUrlResolver.resolve(url, tokenAuthenticator);

        if (specialUrlResolver.isActivityIntent()) {
            Intent intent = specialUrlResolver.createIntent(hostActivity);

            if (intent != null) {
                hostActivity.startActivity(intent);
            }
            return true;
        }
        else if (specialUrlResolver.isWelcomeRequired()) {
            // The waiting-room token of the URL is kept before navigating to the welcome page.
            queueManager.captureTokenFromUrl(url);

            Boolean showWelcomeBoolean = true;
            Boolean showOnboardingBoolean = true;
            // true is passed as the default for both stored flags. For example, a stored
            // onboarding value of false appends ?welcomeVisible=true&onboardingVisible=false to
            // the formatted, versioned welcome URL.
            SirenLinkLike link = specialUrlResolver.toLink(String.format(getResources().getString(R.string.welcome_url_format),
                    appBuildConfig.getVersionName()) + "?welcomeVisible=" + encryptedSharedPreferencesManager.getBoolean("prefs-welcome-visible", showWelcomeBoolean)
                    + "&onboardingVisible=" + encryptedSharedPreferencesManager.getBoolean(
                            "prefs-onboarding-visible", showOnboardingBoolean));

            SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create()
                    .setSkipCache(false)
                    .setResetOnSuccess(false)
                    .setNode(link)
                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                    .setTag(hostActivity.getForegroundNavigationTag())
                    .build();

            hostActivity.getSirenNavigator().navigate(request);
            return true;
        }
        else if (recaptchaManager.isVerified(url)) {
            String token = recaptchaManager.extractToken(url);
            Logger.debug("Recaptcha token handled");
            // The token is kept in the injected DataStore under "captchav2-key", then the host
            // handles a back press.
            clipboard.putString("captchav2-key", token);
            getHostActivity().onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Headers may be null, as loadEntityUrl passes them. The custom agent is applied to the
     * settings before the load starts.
     */
    public void loadUrlWithHeaders(String url, Map<String, String> additionalHeaders) {
        applyUserAgent(additionalHeaders);
        getWebView().loadUrl(url, additionalHeaders);
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {

        // The layout must contain wb_wv and wb_pb. Both fields are set here, before onViewCreated
        // calls setupWebView.
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        webView = rootView.findViewById(R.id.wb_wv);
        progressBar = rootView.findViewById(R.id.wb_pb);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared web storage for every origin, not only this fragment's pages.
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView(getWebView());
    }

    @Override
    public void onPause() {
        super.onPause();
        canLoad = false;
        getWebView().stopLoading();

        BaseSirenActivity activity = getHostActivity();

        if (activity != null) {
            // Clears whichever back listener the host holds, including the one from
            // configureBackButton.
            activity.setBackPressListener(null);
        }

        restoreSoftInput();
    }

    @Override
    public boolean canHandleBack() {
        return getWebView().canGoBack();
    }

    @Override
    public void handleBack() {
        WebView webView = getWebView();

        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void loadEntityUrl(SirenEntity entity) {
        loadUrlWithHeaders(currentUrl = getUrl(entity), null);

    }

    @Override
    public void onEntityConfigured(SirenLinkLike link, SirenEntity entity) {
        // The user agent and URL patterns are in place before loadHtml starts a load, and canLoad
        // is restored only afterwards.
        super.onEntityConfigured(link, entity);
        rebindToolbar(entity);
        readUserAgent(entity);
        configureHistory(entity);
        parseExternalUrls(entity);
        loadHtml(entity);
        canLoad = true;
        configureBackButton(entity);
    }

    public boolean shouldOverrideUrl(String url) {
        BaseSirenActivity hostActivity = getHostActivity();

        if (hostActivity != null) {
            if (matchExternalUrl(url, hostActivity)) {
                return true;
            }

            if (handleSpecialUrl(url, hostActivity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A non-blank custom agent replaces the whole agent string, including the marker from
     * configureSettings; otherwise the agent is left as it is.
     */
    public void applyUserAgent(Map additionalHeaders) {

        if(!StringUtils.isBlank(customUserAgent)) {
            getWebView().getSettings().setUserAgentString(customUserAgent);
        }
    }

    /**
     * Called from onResume. It remembers the window's current mode, then switches to
     * adjust-resize; onPause puts the saved mode back through restoreSoftInput.
     */
    public final void adjustSoftInput() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            saveSoftInput();
            getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public final void restoreSoftInput() {
        if (getActivity() != null && getActivity().getWindow() != null
                && savedSoftInputMode != -42) {
            getActivity().getWindow().setSoftInputMode(savedSoftInputMode);
        }
    }

    public final void saveSoftInput() {
        savedSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustSoftInput();
    }

    /**
     * Inner class, so it can reach the fragment's location helpers and dataBindingContext. Its own
     * progressBar field shadows the fragment's.
     */
    public class WebViewChromeClient extends WebChromeClient {

        public ProgressBar progressBar;

        public WebViewChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Logger.info(message);
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 40 shows the bar at 40, while 100 or more hides it; a null bar is
            // ignored.
            if (progressBar != null) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.info(consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            // When location is unavailable, the user is asked for it first; the second callback
            // passed to requestUserLocation also grants access. Every grant passes retain false,
            // so the permission is not remembered for the origin.
            if (!LocationUtils.INSTANCE.isLocationAvailable(dataBindingContext.getContext())) {
                requestUserLocation(
                        location -> {
                            return onLocationResult(callback, origin, location);
                        },
                        () -> {
                            callback.invoke(origin, true, false);
                            return null;
                        }
                );
            } else {
                callback.invoke(origin, true, false);
            }
        }

        public final Unit onLocationResult(GeolocationPermissions.Callback callback, String origin,
                                      Location location) {
            // Rechecks availability after the request. If location is still unavailable,
            // ensureLocationEnabled is called and the WebView callback is not answered. Returns
            // null as the Kotlin Unit the lambda needs.
            if (!LocationUtils.INSTANCE.isLocationAvailable(dataBindingContext.getContext())) {
                ensureLocationEnabled();
            } else {
                callback.invoke(origin, true, false);
            }

            return null;
        }
    }
}
