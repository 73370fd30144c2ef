/*
 * Shows a WebViewFragment in the content area under the tag "webview", requested again on every
 * onResume through a factory that builds a new WebViewFragment; back does not go to the root
 * screen.
 */
package it.galrivex.mobile.appuni.ui.activity;

import it.galrivex.mobile.appuni.ui.fragment.WebViewFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

public class GalrivexWebViewActivity extends GalrivexCommonBaseActivity {

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return false;
    }

    private void addOfflinePanel() {
        getContentManager().showFragment("webview", new FragmentFactory<WebViewFragment>() {
            @Override
            protected WebViewFragment createFragment() {
                return new WebViewFragment();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

}
