package it.galrivex.mobile.activity;

import android.os.Bundle;

import app.component.BrowserActionLinkUpdatableComponent;
import app.core.DeepLinkHandler;
import app.core.ReviewRequester;
import app.core.SirenLinkBinder;
import app.core2.DefaultInterceptor;
import app.databinding.BindingHost;
import app.injection.InjectableActivity;
import app.modal.ModalDialog;
import app.navigation.ForegroundNavigator;
import app.navigation2.SirenTransitionHandler;
import app.res.SecurePreferences;
import app.session.EventTracker;
import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.notification.PushNotificationHandler;

import javax.inject.Inject;

/**
 * The launcher: the one activity of the Siren screens. It starts from the backend's root entity
 * at the base URL; the screens it shows come from the startup link and the links after it.
 */
public class GalrivexActivity extends InjectableActivity {

    @Inject public ModalDialog modalCustomUpdatableComponent;
    @Inject public DefaultInterceptor galrivexEmbeddedSirenInterceptor;
    @Inject public BindingHost sirenDataBindingContext;
    @Inject public BrowserActionLinkUpdatableComponent browserActionLinkUpdatableComponent;
    @Inject public ForegroundNavigator navigator;
    @Inject public SirenTransitionHandler sectionDispatcher;
    @Inject public SecurePreferences encryptedSharedPreferencesManager;
    @Inject public SirenLinkBinder needToUpdateUpdateHandler;
    @Inject public ReviewRequester requestReviewHandler;
    @Inject public EventTracker dialogHelper;
    @Inject public AppBuildConfig appBuildConfig;
    @Inject public PushNotificationHandler pushNotificationUpdatableComponent;
    @Inject public CredentialManager credentialManager;
    @Inject public AppBuildConfig buildConfig;
    @Inject public DeepLinkHandler deepLinkOperation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galrivex);
    }

    /** The root entity's link starts the navigation ("start", a navigation type, as generation A's first link). */
    @Override
    public SirenLink createInitialLink() {
        return SirenLink.Builder.newBuilder()
                .href(appBuildConfig.getBaseUrl())
                .addRel("start")
                .build();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.main_container;
    }

    @Override
    public int getDetailContainerId() {
        return R.id.detail_container;
    }

    @Override
    public int getSecondaryViewId() {
        return R.id.secondary_view;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        findViewById(R.id.offline_banner).setVisibility(connected ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /** A navigation is in flight until its response is shown. */
    @Override
    public boolean hasActiveNavigation() {
        return nav_i_navigationPending;
    }

    /** The tag of the requests that reload the screens after a configuration change. */
    public String getReconfigurationNavigationRequestTag() {
        return "RECONFIGURATION_NAVIGATION_TAG_" + getClass().getCanonicalName();
    }

    public DefaultInterceptor getEmbeddedSirenInterceptor() {
        return galrivexEmbeddedSirenInterceptor;
    }

    // The bars the screens bind (ToolbarFragment reads them here when it is not in dialog mode).

    public it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbar getMaterialToolbar() {
        return findViewById(R.id.materialToolbar);
    }

    public it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarBottomContainer getMaterialToolbarBottomContainer() {
        return findViewById(R.id.materialToolbarBottomContainer);
    }

    public it.galrivex.mobile.ui.toolbar.GalrivexMaterialToolbarHeaderContainer getMaterialToolbarHeaderContainer() {
        return findViewById(R.id.materialToolbarHeaderContainer);
    }

    public it.galrivex.mobile.ui.GalrivexBottomNavigationView getBottomNavigation() {
        return findViewById(R.id.bottom_navigation);
    }

    public it.galrivex.mobile.ui.bottombar.GalrivexBottomBar getBottomBar() {
        return findViewById(R.id.bottom_bar);
    }

    /** Hides the toolbar and its bottom container, for a screen that shows none. */
    public void hideGalrivexToolbar() {
        getMaterialToolbar().setVisibility(android.view.View.GONE);
        getMaterialToolbarBottomContainer().setVisibility(android.view.View.GONE);
    }

    /** The toolbar's navigation button goes back. */
    public void updateToolbarBackButton() {
        getMaterialToolbar().setNavigationOnClickListener(v -> onBackPressed());
    }

    /** While a dialog screen is on top, the screens under it are hidden from accessibility. */
    public void hideFromAccessibility() {
        findViewById(R.id.main_container).setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void restoreAccessibility() {
        findViewById(R.id.main_container).setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    /**
     * After a sign-in the push token is sent again. The app has no Firebase project settings and the
     * messaging service is out of the build, so there is no token to send: the cleared
     * "sentTokenToServer" flag stays cleared.
     */
    public void requestFirebaseTokenIfNeeded() {
    }
}
