package it.galrivex.mobile.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.util.Pair;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.auth.BasicAuthProvider;
import it.galrivex.mobile.appuni.ui.fragment.WebViewFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class SimplifiedRegistrationWebviewFragment extends WebViewFragment {
  /**
   * The credentials provider
   */
  @Inject
  BasicAuthProvider credentials;

  private String backToAppSchema;
  private String backToAppUrl;
  private WebView webView;
  private ProgressBar progressBar;

  @Override
  public View inflateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.payment_web_view_layout, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // handleUrl uses these views, so it relies on onViewCreated having run first.
    webView = view.findViewById(R.id.webview_container);
    progressBar = view.findViewById(R.id.loading_spinner);
  }

  @Override
  protected boolean handleUrl(final String url) {
    // On the login URL the page is hidden and the spinner shown before navigating to backToAppUrl.
    // The URL is still passed to the superclass afterwards, whatever it returns.
    if (url.contains("galrivex://login")) {
      webView.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      navigateToUrl(backToAppUrl);
    }
    return super.handleUrl(url);
  }

  private void navigateToUrl(final String url) {
    // The link's class type and the request strategy are both set to BYPASS_CACHE.
    final SimpleNavigationRequest homeRequest = SimpleNavigationRequest.Builder.builder()
        .link(ISirenLink.Builder.builder()
            .href(url)
            .addClassType(INavigableEntity.Strategy.BYPASS_CACHE.name())
            .build())
        .strategy(INavigableEntity.Strategy.BYPASS_CACHE).context(getNavigationHost().getNavigationContext())
        .build();
    getNavigationHost().getNavigator().navigate(homeRequest);
  }


  /**
   * @see WebViewFragment#createWebViewClient()
   */
  @Override
  protected WebViewClient createWebViewClient() {
    // The credential map is fetched once, when the client is created, and kept for the client's
    // lifetime.
    return new LoginWebViewClient(this, credentials.getBasicAuthCredentials());
  }

  @Override
  public void bindEntity(final INavigableEntity navigationNode, final ISirenEntity entity) {
    super.bindEntity(navigationNode, entity);
    final Map<String, String> propertiesAsMap = entity.getPropertiesAsMap();
    if (propertiesAsMap != null) {
      final String backToAppUrl = propertiesAsMap.get("backToAppUrl");
      // A missing or empty property keeps the value already stored instead of clearing it.
      if (!StringUtils.isEmpty(backToAppUrl)) {
        this.backToAppUrl = backToAppUrl;
      }

      final String intermediateUrlSchema = propertiesAsMap.get("backToAppSchema");
      if (!StringUtils.isEmpty(intermediateUrlSchema)) {
        this.backToAppSchema = intermediateUrlSchema;
      }
    }
  }

  private class LoginWebViewClient extends FragmentWebViewClient {
    /**
     * The http authentication credentials
     */
    private final Map<String, Pair<String, String>> authCredentials;

    /**
     * Constructor
     *
     * @param webViewFragment the WebViewFragment this client belongs to
     * @param basicAuthDomains domains mapped to their basic authentication credentials
     */
    public LoginWebViewClient(final WebViewFragment webViewFragment, final Map<String, Pair<String, String>> basicAuthDomains) {
      super(webViewFragment);
      this.authCredentials = basicAuthDomains;
    }

    private boolean handleUrlLoading(final String url) {
      // This is a substring match, so the schema can appear anywhere in the URL, even inside a
      // query string. Returning true stops the WebView from loading the URL itself.
      if (url != null && backToAppSchema != null && url.contains(backToAppSchema)) {
        navigateToBackToAppUrl(backToAppUrl);
        return true;
      } else {
        return openPdfOrExternalLink(webView, url);
      }
    }

    private void navigateToBackToAppUrl(final String url) {
      final SimpleNavigationRequest homeRequest = SimpleNavigationRequest.Builder.builder()
          .link(ISirenLink.Builder.builder()
              .href(url)
              .addClassType(INavigableEntity.Strategy.BYPASS_CACHE.name())
              .build())
          .strategy(INavigableEntity.Strategy.BYPASS_CACHE).context(getNavigationHost().getNavigationContext())
          .build();
      getNavigationHost().getNavigator().navigate(homeRequest);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
      // Entries are tried in the map's iteration order, and the first domain that matches supplies
      // the credentials.
      for (final Map.Entry<String, Pair<String, String>> e : this.authCredentials.entrySet()) {
        if (matchesDomain(host, e.getKey())) {
          final Pair<String, String> basicAuthCredentials = e.getValue();
          handler.proceed(basicAuthCredentials.first, basicAuthCredentials.second);
          // Only the first matching domain is used
          return;
        }
      }
      // When no configured domain matches, the challenge is refused rather than left pending.
      handler.cancel();
    }

    /**
     * Domain "example.com" matches host "example.com" and "api.example.com" but not
     * "badexample.com". A leading-dot domain ".example.com" matches "api.example.com" by suffix,
     * but not the bare "example.com". Locale.ROOT keeps the lowercasing independent of the device
     * locale.
     */
    private boolean matchesDomain(final String host, final String domain) {
      if (host == null || StringUtils.isEmpty(domain)) {
        return false;
      }
      final String h = host.toLowerCase(Locale.ROOT);
      final String d = domain.toLowerCase(Locale.ROOT);
      if (d.startsWith(".")) {
        return h.endsWith(d);
      }
      return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
      return handleUrlLoading(urlString);
    }

    /**
     * Both overloads send the URL through handleUrlLoading, so the result is the same whichever
     * one the WebView calls.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
      return handleUrlLoading(request.getUrl().toString());
    }

    private boolean openPdfOrExternalLink(final WebView view, final String url) {
      if (url != null && (url.endsWith("pdf") || url.contains("openlink://"))) {
        final String uri = url.contains("openlink://") ? url.replace("openlink://?url=", "") : url;
        try {
          view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
          // No app can open it; the link is still consumed.
        }
        // The link is reported as handled even when no activity could open it, so the WebView
        // never loads it.
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Each createFragment call returns a new, unbound fragment, which still needs bindEntity before
   * its back-to-app URLs are set.
   */
  public static class Factory extends FragmentFactory<SimplifiedRegistrationWebviewFragment> {
    @Override
    protected SimplifiedRegistrationWebviewFragment createFragment() {
      return new SimplifiedRegistrationWebviewFragment();
    }
  }
}
