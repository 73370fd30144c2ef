/*
 * Shows a payment page inside a WebView and turns the page's own result redirects into app
 * navigation. handleUrl checks each URL for a success or failure marker. On a match it hides the
 * web view, shows the spinner, sets the redirecting flag and navigates with the BYPASS_CACHE
 * strategy. The target is the successUrl or errorUrl that onEntityLoaded read from the entity's
 * properties, so those must be stored before the page reaches its result. An inner client answers
 * the page's HTTP auth challenges from a per-host credentials map.
 */
package it.galrivex.mobile.payments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import common.core.util.Pair;
import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.auth.BasicAuthProvider;
import it.galrivex.mobile.appuni.ui.fragment.WebViewFragment;
import it.galrivex.mobile.commonassets.databinding.fragment.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.StringUtil;

import java.util.Map;

import javax.inject.Inject;

public class PaymentWebViewFragment extends WebViewFragment {

    private ProgressBar loadingSpinner;

    private WebView webView2;

    private String successUrl;

    private String errorUrl;

    /**
     * Starts false and is only ever set to true, by isRootEntity once a result marker is seen;
     * canGoBack2 reports it.
     */
    private boolean redirecting = false;

    @Inject
    BasicAuthProvider credentials;

    @Override
    protected WebViewClient createWebViewClient() {
        // The credentials map is read from the injected provider each time a client is created,
        // and the client keeps that map reference.
        return new CredentialsWebViewClient(this, credentials.getCredentialsByHost());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_web_view_layout, container, false);
    }

    @Override
    protected boolean handleUrl(String url) {
        // Matching is a substring test, so the marker may appear anywhere in the URL, under any
        // host or with extra query parameters; the success marker is checked first.
        if (url.contains("galrivexOpenSirenLink?result=success")) {
            // Hiding the page and showing the spinner means the user sees loading, not the web
            // content, while the app navigates away.
            webView2.setVisibility(View.INVISIBLE);
            loadingSpinner.setVisibility(View.VISIBLE);
            isRootEntity();
            openSirenLink(successUrl);
        } else if (url.contains("galrivexOpenSirenLink?result=failure")) {
            webView2.setVisibility(View.INVISIBLE);
            loadingSpinner.setVisibility(View.VISIBLE);
            isRootEntity();
            openSirenLink(errorUrl);
        }

        // The marker cases fall through here too, so the result returned is always whatever the
        // base class decides for the URL.
        return super.handleUrl(url);
    }

    private void openSirenLink(String url) {
        // Both the link's class type and the request carry the BYPASS_CACHE strategy, so the two
        // agree on how the target entity is fetched.
        ISirenLink sirenLink = ISirenLink.Builder.builder().href(url).addClassType(INavigableEntity.Strategy.BYPASS_CACHE.name()).build();

        SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                .link(sirenLink)
                .strategy(INavigableEntity.Strategy.BYPASS_CACHE)
                .origin(getBaseActivity().getNavigationContext())
                .build();

        // The request's origin is the activity's current navigation context, and the activity's
        // navigator carries it out.
        getBaseActivity().getNavigator().navigate(navigationRequest);

    }

    @Override
    public boolean canGoBack2() {
        // False until a result marker has been handled, and true afterwards for the rest of this
        // fragment's life.
        return this.redirecting;
    }

    private void isRootEntity() {
        this.redirecting = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // handleUrl toggles these two views on a marker match.
        webView2 = view.findViewById(R.id.webview_container);
        loadingSpinner = view.findViewById(R.id.loading_spinner);
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(navigableEntity, sirenEntity);
        Map<String, String> properties = sirenEntity.getPropertiesAsMap();

        // A missing map or a null or empty value leaves the previously stored URL in place, so a
        // later entity without these properties does not erase earlier ones.
        if (properties != null) {
            String successUrl = properties.get("successUrl");
            if (!StringUtil.isNullOrEmpty(successUrl)) {
                this.successUrl = successUrl;
            }
            String errorUrl = properties.get("errorUrl");
            if (!StringUtil.isNullOrEmpty(errorUrl)) {
                this.errorUrl = errorUrl;
            }
        }
    }

    /**
     * Answers HTTP auth challenges with the credentials of the first configured host that is the request host or one of its parent domains.
     */
    private class CredentialsWebViewClient extends FragmentWebViewClient {

        private final Map<String, Pair<String, String>> credentialsByHost;

        public CredentialsWebViewClient(WebViewFragment fragment, Map<String, Pair<String, String>> credentialsByHost) {
            super(fragment);
            this.credentialsByHost = credentialsByHost;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Entries are tried in the map's iteration order and the first match wins. With
            // overlapping entries, such as a domain and one of its subdomains, the credentials
            // used depend on that order.
            for (Map.Entry<String, Pair<String, String>> entry : credentialsByHost.entrySet()) {
                if (matchesHost(host, entry.getKey())) {
                    Pair<String, String> auth = entry.getValue();
                    handler.proceed(auth.first, auth.second);
                    return;
                }
            }
            // No configured host matched, or the map is empty, so the challenge is cancelled.
            handler.cancel();
        }

        private boolean matchesHost(String host, String configuredHost) {
            // A null request host, or a null or empty configured host, never matches.
            if (host == null || StringUtil.isNullOrEmpty(configuredHost)) {
                return false;
            }
            String requestHost = host.toLowerCase(java.util.Locale.ROOT);
            String expectedHost = configuredHost.toLowerCase(java.util.Locale.ROOT);
            // Both sides are lowercased with the root locale, then compared exactly or as a
            // dot-prefixed suffix. Configured "Example.org" matches "example.org" and
            // "pay.example.org", but not "myexample.org", because the leading dot is required.
            return requestHost.equals(expectedHost) || requestHost.endsWith("." + expectedHost);
        }
    }

    /**
     * Gives the navigation framework a way to build a fresh instance of this fragment.
     */
    public static class PaymentWebViewFragmentFactory extends FragmentFactory<PaymentWebViewFragment> {

        @Override
        protected PaymentWebViewFragment create() {
            return new PaymentWebViewFragment();
        }
    }
}
