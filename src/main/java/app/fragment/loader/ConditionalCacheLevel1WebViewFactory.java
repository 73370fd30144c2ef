/*
 * Returns a new PaymentWebViewFragment from createFragment each time; FragmentLoaderBase receives
 * CONDITIONAL_USE_CACHE and 1 from the constructor, with no per-instance configuration.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.webview.PaymentWebViewFragment;
import loaderbase.FragmentLoaderBase;

public class ConditionalCacheLevel1WebViewFactory extends FragmentLoaderBase {
    public ConditionalCacheLevel1WebViewFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public PaymentWebViewFragment createFragment() {
        return new PaymentWebViewFragment();
    }
}
