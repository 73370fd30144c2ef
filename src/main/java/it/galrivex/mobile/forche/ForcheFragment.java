/*
 * A web view screen that loads pages with session headers, answers HTTP auth challenges with
 * per-host credentials, and intercepts back presses to run a server-provided "logout" or
 * "resetToken" action. bindEntity reads those actions from the bound Siren node. goBack runs one
 * of them through navigateToAction, which first registers a root navigator to receive the result.
 * handleUrl catches app-scheme URLs, captures a 2FA token when one is present, resets the request
 * factory and re-fetches the root entity bypassing the cache. Both navigators are created in
 * onCreate and unsubscribed in onPause. Back interception starts on and is cleared when neither
 * action exists or when the reset-token result arrives.
 */
package it.galrivex.mobile.forche;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.util.Pair;

import it.galrivex.mobile.R;
import it.galrivex.mobile.ScreenName;
import it.galrivex.mobile.appuni.auth.BasicAuthProvider;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator;
import it.galrivex.mobile.appuni.ui.fragment.WebViewFragment;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.AppConfig;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class ForcheFragment extends WebViewFragment {

    /**
     * Anchored at the start: any scheme beginning with "galrivex" followed by "://". handleUrl
     * lowercases the URL before matching.
     */
    public static final Pattern GALRIVEX_SCHEME_PATTERN = Pattern.compile("^galrivex.*:\\/\\/");
    @Inject
    protected SharedPreferences sharedPref;

    /**
     * Plain root navigator. It receives the result of the logout action and the root re-fetched
     * after an app-scheme redirect.
     */
    private FragmentNavigator logoutFragment;

    /**
     * Root navigator that, once the reset-token result resolves, stops intercepting back and
     * leaves the screen.
     */
    private ForcheCallbackFragment resetTokenFragment;

    @Inject
    protected AppConfig appBuildConfig;

    @Inject
    BasicAuthProvider credentials;

    @Inject
    protected MasterpassServiceManager galrivexMasterpassServiceManager;

    @Inject
    protected HeadersManager headersManager;

    @Inject
    protected auth.Token2FaHandler tokenAuthenticator;

    private ISirenAction logoutAction;
    private ISirenAction resetTokenAction;
    /**
     * Read by canGoBack2. It is set true in onCreate and cleared by bindEntity or
     * ForcheCallbackFragment.
     */
    private boolean interceptBack;

    public static class ForcheFragmentFactory extends FragmentFactory<ForcheFragment> {
        public static final String TAG = ScreenName.webviewForche.name();

        @Override
        protected ForcheFragment createFragment() {
            return new ForcheFragment();
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // The credentials map is read once, when the client is created.
        return new HttpAuthWebViewClient(this, credentials.getAuthHeaders());
    }

    /**
     * Logout takes priority when both actions exist. With neither action, the back press does
     * nothing here.
     */
    @Override
    public void goBack() {
        // attempt to logout when back is pressed
        if (logoutAction != null) {
            navigateToAction(logoutAction, this.logoutFragment);
        } else if (resetTokenAction != null) {
            navigateToAction(resetTokenAction, this.resetTokenFragment);
        }
    }

    public class HttpAuthWebViewClient extends FragmentWebViewClient {

        private final Map<String, Pair<String, String>> credentialsByHost;

        HttpAuthWebViewClient(final WebViewFragment fragment, final Map<String, Pair<String, String>> credentialsByHost) {
            super(fragment);
            this.credentialsByHost = credentialsByHost;
        }

        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
            // The first entry whose key matches wins, so map iteration order decides between
            // overlapping hosts. If no entry matches, the challenge is cancelled.
            for (final Map.Entry<String, Pair<String, String>> pair : credentialsByHost.entrySet()) {
                if (matchesHost(host, pair.getKey())) {
                    final Pair<String, String> about = pair.getValue();
                    handler.proceed(about.first, about.second);
                    return;
                }
            }
            handler.cancel();
        }

        /**
         * Matches the exact host or any subdomain, without case. With "b.c" configured, "a.b.c"
         * matches through the suffix ".b.c", while "ab.c" does not, because its last four
         * characters are "ab.c".
         */
        private boolean matchesHost(final String host, final String configuredHost) {
            // An empty configured host would give the bare suffix ".", so it is rejected outright
            // along with nulls.
            if (host == null || configuredHost == null || configuredHost.isEmpty()) {
                return false;
            }
            final String suffix = "." + configuredHost;
            return host.equalsIgnoreCase(configuredHost)
                    || (host.length() > suffix.length()
                    && host.regionMatches(true, host.length() - suffix.length(), suffix, 0, suffix.length()));
        }
    }

    @Override
    protected void bindEntity(INavigableEntity info, ISirenEntity node) {
        super.bindEntity(info, node);

        // A missing action leaves its field null, which goBack relies on to choose what to do.
        logoutAction = SirenModelUtil.getActionByName(node, "logout");
        resetTokenAction = SirenModelUtil.getActionByName(node, "resetToken");

        // if there are no logout action, disable back management
        if (logoutAction == null && resetTokenAction == null) {
            // Otherwise interception stays on, as set in onCreate.
            setInterceptBack(false);
        }
    }

    private void navigateToAction(final ISirenAction action, final NavigationListener listener) {
        final GalrivexCommonBaseActivity currentActivity = getBaseActivity();

        // The listener is registered before the request is sent, so the resolved root entity
        // reaches it.
        currentActivity.updateComponent("root", null, listener);

        final Map<String, Object> actionParams = ActionFormFactory.create(action).getValues();

        // The request is sent only when every form value is non-empty; otherwise no navigation
        // happens.
        if (allValuesPresent(actionParams)) {
            final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(action)
                    .setStrategy(INavigableEntity.Strategy.NONE)
                    .setKind(currentActivity.getForegroundNavigationTag())
                    .setParameters(actionParams)
                    .build();

            currentActivity.getSirenNavigator().navigate(request);
        }
    }

    private boolean allValuesPresent(final Map<String, Object> params) {
        for (final Map.Entry<String, Object> param : params.entrySet()) {
            // An empty map returns true, so an action with no fields is always sent.
            if (param.getValue().toString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void setInterceptBack(final boolean on) {
        interceptBack = on;
    }

    @Override
    public boolean canGoBack2() {
        return interceptBack;
    }

    @Override
    protected boolean handleUrl(String url) {
        // The URL is lowercased only for the scheme match; the token check and capture below use
        // the original URL.
        final Matcher matcher = GALRIVEX_SCHEME_PATTERN.matcher(url.toLowerCase());

        if (matcher.find()) {
            // This is a plain substring test and is case-sensitive.
            if (url.contains("token2FA=")) {
                // Kept where the session headers read it: the next request sends it as X-Token-2FA.
                tokenAuthenticator.captureTokenFromUrl(url);
            }

            // The request factory is reset before the root is fetched, so the fetch starts from a
            // fresh factory.
            getBaseActivity().getRequestFactory().reset();
            isRootEntity();
            return true;
        }

        return false;
    }

    private void isRootEntity() {
        final String baseUrl = this.appBuildConfig.getBaseUrl();
        // The endpoint is built by formatting the string resource with the configured base URL.
        final String rootLink = String.format(getResources().getString(R.string.siren_link_endpoint), baseUrl);

        // The bypass-cache class on the link and the bypass-cache strategy together make the root
        // come from the network instead of a cached copy.
        final SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .setEntity(ISirenLink.Builder.builder().href(rootLink)
                        .addClassType(INavigableEntity.Strategy.BYPASS_CACHE.name())
                        .build())
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .setKind(getBaseActivity().getForegroundNavigationTag())
                .build();
        // The root that comes back goes to a root navigator, as after a logout (onPause removes it).
        getBaseActivity().updateComponent("root", null, logoutFragment);
        getBaseActivity().getSirenNavigator().navigate(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back is intercepted until bindEntity finds neither action or the reset-token result
        // arrives.
        setInterceptBack(true);

        // Both navigators are created here, so getBaseActivity must already return the host
        // activity at this point.
        logoutFragment = new it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator("root", null, getBaseActivity(), galrivexMasterpassServiceManager);
        resetTokenFragment = new ForcheCallbackFragment("root", null, getBaseActivity(), galrivexMasterpassServiceManager);
    }

    private class ForcheCallbackFragment extends it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator {

        private final GalrivexCommonBaseActivity activity;

        public ForcheCallbackFragment(String seed, String type, GalrivexCommonBaseActivity hostingActivity, MasterpassServiceManager masterpassServiceManager) {
            super(seed, type, hostingActivity, masterpassServiceManager);

            this.activity = hostingActivity;
        }

        @Override
        protected void onEntityResolved(final ISirenEntity node, INavigableEntity info) {
            // stop intercepting back and leave the screen
            setInterceptBack(false);
            displayEntity(info, node);

            activity.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final CommonBaseActivity currentActivity = getBaseActivity();
        // Both navigators are dropped on every pause. They are registered again only in
        // navigateToAction or isRootEntity.
        currentActivity.unsubscribeComponent("root", null /* seed and type */, logoutFragment);
        currentActivity.unsubscribeComponent("root", null /* seed and type */, resetTokenFragment);
    }

    @Override
    protected void loadUrl2(final String url) {
        final Map<String, String> headers = headersManager.getHeaders();

        // Headers are logged only in debug builds, and only when there are some.
        if (headers != null && !headers.isEmpty() && appBuildConfig.isDebug()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("Opening ").append(url).append(" with headers: \n");

            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                // header values may carry tokens, so only the names are logged
                builder.append(entry.getKey()).append(": ").append("<redacted>").append("\n");
            }

            timber.log.Timber.d(builder.toString(), new Object[0]);
        }

        // The same header map is passed to the web view whatever the logging decision.
        getWebView().loadUrl(url, headers);
    }
}
