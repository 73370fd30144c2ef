/*
 * Base activity for the app's Siren-driven screens. It sets one shared main layout (toolbar,
 * drawer, navigation view and content frame), and its setContentView overrides put subclass
 * content into that frame. onCreate reads the modal transition from the intent extras and builds
 * the request factory and store from shared preferences. It then lets the superclass create,
 * restores the view model and builds the views. onResume subscribes a set of dialog components
 * under fixed names, and onPause unsubscribes them, so they are wired only while the activity is
 * in front. Navigation hooks follow links and actions found in returned entities, keep the root
 * menu component updated, and replay a pending action and a pending navigation at start-up.
 */
package it.galrivex.mobile.appuni.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.appuni.ContextUtils;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.MultitaskServiceListener;
import it.galrivex.mobile.commonassets.StringIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.gcm.RegistrationIntentService;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.ui.fragment.BrowserActionLinkUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.OpenAppUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.PendingNotificationUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.PendingPaymentNotificationUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.SirenActionUpdatableComponent;
import it.galrivex.mobile.appuni.ui.fragment.UnauthorizedUpdatableComponent;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import it.galrivex.mobile.appuni.util.InAppNotificationsTracker;
import it.galrivex.mobile.appuni.util.MasterpassCredentials;
import it.galrivex.mobile.appuni.util.SirenRequestFactory;
import it.galrivex.mobile.appuni.util.SirenRequestStore;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.Strings;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GalrivexSlideUpDialogUpdatableComponent;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericConfirmUpdatableComponent;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericConfirmWithActionUpdatableComponent;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericErrorDismissingUpdatableComponent;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GenericErrorUpdatableComponent;
import it.galrivex.mobile.commonassets.galrivex.ui.fragment.ValueBeanPopUpDialogUpdatableComponent;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.ui.base.ContentFragment;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.helper.SirenEntityHelper;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.di.AppComponentFactory;
import it.galrivex.mobile.di.AppModule;

import java.util.Map;

import timber.log.Timber;

import javax.inject.Inject;

/**
 * Subclasses choose behaviour by overriding the boolean hooks shouldShowOfflinePanel,
 * shouldNavigateToRootOnBack and isToolbarEnabled, and the onToolbarMenuItemClick method. The
 * activity itself is the navigation view's item listener once configureDrawer has run.
 */
public abstract class GalrivexCommonBaseActivity extends CommonBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Found in initViews. configureDrawer makes this activity its item-selected listener.
     */
    protected NavigationView navigationView;
    protected DrawerLayout drawerLayout;
    /**
     * Created only by configureDrawer, so it stays null until a subclass calls that method.
     */
    protected ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the "fromNotification" entry that showErrorDialog removes, and is handed to the
     * pending-notification component.
     */
    @Inject
    protected ClipboardHelper clipboard;
    /**
     * Supplies the "backButton" text that configureBackNavigation sets as the up button's content
     * description.
     */
    @Inject
    AccessibilityDictionary accessibility;
    @Inject
    protected DialogBuilder dialogBuilder;
    /**
     * Passed to the NavigationMenuComponent that initViews creates for the drawer menu.
     */
    @Inject
    protected SpathExecutor spathExecuter;
    @Inject
    protected ToastBuilder toastBuilder;
    /**
     * followSirenLink checks this tracker and skips any link it already reports as tracked.
     */
    @Inject
    protected InAppNotificationsTracker inAppNotificationsTracker;
    @Inject
    protected CredentialManager credentialsManager;
    /**
     * Also acts as the guard that makes initViews run once. While it is null the main layout has
     * not been set yet.
     */
    protected FrameLayout contentContainer;
    /**
     * Attached in onResume and detached in both onPause and onDestroy, so it is tied to this
     * activity only while it is in front.
     */
    @Inject
    protected MasterpassServiceManager galrivexMasterpassServiceManager;
    @Inject
    protected NotificationBuilder notificationBuilder;
    /**
     * Drawer menu component. It is non-null only when isRootNavigationEnabled() returned true in
     * initViews, which is why every use checks for null first.
     */
    private NavigationMenuComponent rootComponent;
    /**
     * Created in onCreate before super.onCreate runs. showPendingAction asks it for a pending
     * request, and getRequestFactory exposes it to the action component.
     */
    private SirenRequestFactory sirenRequestFactory;
    /**
     * Created in onCreate next to the factory. showPendingNavigation restores one request from it
     * and then clears it.
     */
    private SirenRequestStore sirenRequestStore;
    private Toolbar toolbar;
    /**
     * Added to the root container only when shouldShowOfflinePanel() is true. showOfflinePanel and
     * hideOfflinePanel assume it exists.
     */
    private TextView offlinePanel;
    private TextView toolbarTitle, toolbarLeftAction;
    private PendingNotificationUpdatableComponent pendingNotificationComponent;
    private GenericErrorUpdatableComponent genericErrorComponent;
    private GalrivexSlideUpDialogUpdatableComponent prespeErrorComponent;
    private ValueBeanPopUpDialogUpdatableComponent valueBeanPopupComponent;
    private GenericConfirmUpdatableComponent genericConfirmComponent;
    private GenericConfirmWithActionUpdatableComponent genericConfirmWithActionComponent;
    private PendingPaymentNotificationUpdatableComponent pendingPaymentComponent;
    private GenericErrorDismissingUpdatableComponent genericErrorDismissingComponent;
    private BrowserActionLinkUpdatableComponent browserActionComponent;
    private OpenAppUpdatableComponent openAppComponent;
    /**
     * Subscribed under the name of the pending Siren action. showPendingAction replaces it when a
     * pending action with a different name arrives.
     */
    private SirenActionUpdatableComponent actionComponent;
    /**
     * Created only when "GALRIVEX_ENTRY_ENDPOINT" is stored in preferences, so it can stay null
     * for the whole lifetime of the activity.
     */
    private UnauthorizedUpdatableComponent unauthorizedComponent;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Created lazily by getViewModel, so onCreate can use it before the views are built.
     */
    private BindingHolder viewModel;
    /**
     * Non-null exactly while the Play services error dialog is up. Its dismiss listener and
     * dismissPlayServicesDialog both reset it to null.
     */
    private Dialog playServicesDialog = null;
    /**
     * Reset to false in onCreate and set to true once navigateTo has given the root component its
     * first update.
     */
    private boolean navigationTracked;

    private String sectionName;

    /**
     * Used by followSirenLink to decide whether a link has already been handled.
     */
    public InAppNotificationsTracker getInAppNotificationsTracker() {
        return inAppNotificationsTracker;
    }

    /**
     * The CoordinatorLayout id. Overriding it changes which view initViews casts to
     * CoordinatorLayout, so the replacement view must be of that type.
     */
    protected int getSectionContainerId() {
        return ViewIdRes.galrivex_section_container;
    }

    /**
     * Used as the toast text when the offline panel is tapped and as the offline error dialog's
     * message. It is null when the map lacks the key.
     */
    protected String getOfflineAlertMessage() {
        return getErrorMessages().get("OFFLINE_ALERT_MESSAGE");
    }

    /**
     * Short text placed on the offline panel when connectivity is lost. buildErrorMessages fills
     * this key from the "offline-alert" preference when that preference is non-empty.
     */
    protected String getOfflineAlert() {
        return getErrorMessages().get("OFFLINE_ALERT");
    }

    /**
     * The first call fetches a BindingHolder from the service locator and initialises it with a
     * new Space view and the binding context. Later calls return the same instance, including the
     * call in onCreate that restores its saved state.
     */
    public BindingHolder getViewModel() {
        if (viewModel == null) {
            viewModel = ComponentProvider.ServiceLocator.from(this)
                    .get(BindingHolder.class);
            viewModel.init(this, new Space(this), getBindingContext());
        }

        return viewModel;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The screen's content manager: the activity, which shows the screen of each Siren class through its factory. */
    public GalrivexCommonBaseActivity getContentManager() {
        return this;
    }

    /** The screen of the Siren class named by the tag is made by the factory when an entity of that class comes. */
    public void showFragment(final String tag, final it.galrivex.mobile.commonassets.binding.UiElement<? extends androidx.fragment.app.Fragment> factory) {
        // The anonymous FragmentRouter subclass adds its single route in an instance initializer,
        // so the route already exists when register receives the router.
        getFragmentsFactories().register(new it.galrivex.mobile.commonassets.binding.core.ComponentRegistry.FragmentRouter() {{
            route(tag).to(factory);
        }});
    }

    /** The screens' factories by Siren class, to which an activity adds its own: register(sirenClass, factory). */
    public it.galrivex.mobile.commonassets.binding.core.ComponentRegistry<it.galrivex.mobile.commonassets.binding.UiElement<? extends it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment>> getComponentRegistry() {
        return getFragmentsFactories();
    }

    /**
     * Casts the root container to FrameLayout. Any other container type makes this throw
     * ClassCastException.
     */
    private void addOfflinePanel() {
        FrameLayout frameLayout = (FrameLayout) getRootContainer();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated with a null parent, so any layout_ attributes in the XML are dropped and the
        // params built here decide the panel's size and position.
        offlinePanel = (TextView) getLayoutInflater().inflate(
                LayoutIds.item_offline_panel, null);
        offlinePanel.setAlpha(0.9f);

        // On tablets the panel wraps its text instead of spanning the full width. In both cases it
        // sits at the bottom centre, over the content.
        if (isTablet()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(offlinePanel, params);

    }

    /**
     * Prefers the server-supplied text stored under "genericInvalidSessionMessage". The bundled
     * string is used only when that key is absent; an empty stored string is still returned as is.
     */
    protected String getInvalidSessionMessage() {
        String message = sharedPreferences.getString("genericInvalidSessionMessage", null);
        return message != null ? message : getString(StringIds.generic_unauthorized_message);
    }

    /**
     * Returns true only when the availability result is SUCCESS. A user-resolvable error shows
     * Google's error dialog and keeps it in playServicesDialog; any other error is only logged.
     * Both failure paths return false, and startGcmRegistration then skips token registration.
     */
    private boolean checkPlayServices() {
        // Request code handed to getErrorDialog. The outcome of the resolution comes back to
        // onActivityResult with this code.
        int RECOVERY_REQUEST = 9000;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                playServicesDialog = apiAvailability.getErrorDialog(this, resultCode, RECOVERY_REQUEST);
                // Clearing the field on dismiss makes isPlayServicesDialogShowing return false
                // however the dialog was closed.
                playServicesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        playServicesDialog = null;
                    }
                });
                playServicesDialog.show();
            } else {
                Timber.e("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public boolean isPlayServicesDialogShowing() {
        return playServicesDialog != null;
    }

    /**
     * Requires the panel to exist, which means shouldShowOfflinePanel() returned true when
     * initViews ran.
     */
    public void hideOfflinePanel() {
        offlinePanel.setVisibility(View.GONE);
    }

    public void hideToolbarTitle() {
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    protected int getMainContainerId() {
        return ViewIdRes.galrivex_content_master;
    }

    /**
     * Keeps the drawer closed and stops it from being swiped open until configureDrawer unlocks it
     * again.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * With a stored "rootDefaultSection" href, this starts a foreground navigation from the
     * current link to that section. Without one it calls the superclass back behaviour directly,
     * which skips this class's onBackPressed and so cannot loop back into this method.
     */
    protected void navigateToRootSection() {
        final String defaultSection = sharedPreferences.getString("rootDefaultSection", null);

        if (defaultSection != null) {
            ISirenLink fromLink = getCurrentLink();

            // The CONDITIONAL_UPDATE_CACHE strategy name is set as a class type on the link, and
            // the same strategy is also set on the request itself.
            ISirenLink toLink = ISirenLink.Builder.builder()
                    .href(defaultSection)
                    .addClassType(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE.name())
                    .build();

            SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(toLink)
                    .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE)
                    .setKind(getForegroundNavigationTag())
                    .build();

            startNavigation(fromLink, request);
        } else {
            super.onBackPressed();
        }
    }

    public void refreshRootComponent() {
        if (rootComponent != null) {
            rootComponent.refresh();
        }
    }

    @Override
    protected int getDefaultSectionContainerId() {
        return ViewIdRes.galrivex_content_master;
    }

    public void showOfflinePanel() {
        offlinePanel.setVisibility(View.VISIBLE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void showToolbarTitle() {
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Every completed navigation updates the root menu, so it can reflect the new state.
     */
    public void onNavigationCompleted(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request) {
        if (rootComponent != null) {
            rootComponent.update();
        }
    }

    /**
     * Hook that processSirenEntity calls after it has followed any link. By default it runs the
     * entity's action, if there is one, starting from the request's target.
     */
    protected void handleSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity sirenEntity) {
        navigateToAction(request.getTarget(), sirenEntity);
    }

    /**
     * Does nothing when the helper finds no action in the entity. Otherwise the values collected
     * by the action's form become the request parameters, and the request runs in the foreground
     * with the BYPASS_CACHE strategy.
     */
    public void navigateToAction(INavigableEntity fromEntity, ISirenEntity sirenEntity) {
        ISirenAction action = SirenEntityHelper.getAction(sirenEntity);
        if (action != null) {
            ActionFormHolder actionFormHolder = ActionFormFactory.create(action);
            SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(action)
                    .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                    .setKind(getForegroundNavigationTag())
                    .setParameters(actionFormHolder.getValues())
                    .build();
            startNavigation(fromEntity, request);
        }
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * A null code leaves the colour unchanged. Color.parseColor accepts forms such as "#RRGGBB" or
     * "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
     */
    public void setToolbarColor(String colorCode) {
        if (colorCode != null) {
            toolbar.setBackgroundColor(Color.parseColor(colorCode));
        }
    }

    /**
     * Only a changed title resets the text, removes the left icon set by setToolbarTitleIcon and
     * centres the text. The method always ends by making the title visible and calling
     * setToolbarTitleAction with a null action, which clears the title's drawables and makes it
     * non-clickable.
     */
    public void setToolbarTitle(String title) {

        if (!toolbarTitle.getText().equals(title)) {
            toolbarTitle.setText(title);

            // getCompoundDrawables returns the drawables in the order left, top, right, bottom.
            // Passing null first drops the left one and keeps the other three.
            Drawable[] drawables = toolbarTitle.getCompoundDrawables();
            toolbarTitle.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
            toolbarTitle.setGravity(Gravity.CENTER);
        }

        toolbarTitle.setVisibility(View.VISIBLE);

        setToolbarTitleAction(null, ResourcesCompat.getDrawable(getResources(),
                AppDrawables.ic_navigation_arrow_drop_down, getTheme()));
    }

    /**
     * Unsubscribes the component under "root", the same name attachComponents subscribes it under.
     */
    public void unregisterRootComponent() {
        if (rootComponent != null) {
            unsubscribeComponent("root", null, rootComponent);
        }
    }

    /**
     * Returns null when "ROOT_ADDRESS_KEY" is missing or empty. populateNavigationLinks then logs
     * a warning and does not load the root menu.
     */
    public ISirenLink getRootLink() {
        String rootAddress = sharedPreferences.getString("ROOT_ADDRESS_KEY", null);
        if (!StringUtils.isEmpty(rootAddress)) {
            return ISirenLink.Builder.builder()
                    .href(rootAddress)
                    .addClassType(INavigableEntity.Strategy.NONE.name())
                    .build();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true, which marks the drawer item as handled, and takes no other action.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Receives toolbar menu clicks through the listener set in initViews. Returning false leaves
     * the click unhandled.
     */
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Back handling in order of precedence: a back-press listener that can handle back, then
     * closing an open drawer, then going to the root section, then the superclass default. The
     * toolbar is shown after every branch, which undoes an earlier hideToolbar.
     */
    @Override
    public void onBackPressed() {
        final BackPressListener backPressListener = backPressHandler;
        if (backPressListener != null && backPressListener.canHandleBack()) {
            backPressHandler.handleBack();
        } else {

            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (shouldNavigateToRootOnBack() && (isAtRoot() || getSupportFragmentManager().getBackStackEntryCount() <= 1)) {
                navigateToRootSection();
            } else {
                super.onBackPressed();
            }
        }
        showToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Cleared on each creation so the first navigateTo of this instance updates the root menu
        // again.
        navigationTracked = false;

        final ComponentProvider componentProvider = ComponentProvider.ServiceLocator.from(this);
        sharedPreferences = componentProvider.get(SharedPreferences.class);
        Bundle b = getIntent().getExtras();
        // Missing extras or a missing "SIREN_REL_KEY" give null, which makes the activity
        // non-modal. The comparison against the modal transition name ignores case.
        final String sirenTransition = b == null ? null : b.getString("SIREN_REL_KEY");
        setModal(sirenTransition != null && sirenTransition.equalsIgnoreCase(ISirenObject.DefaultTransitionType.modal.name()));

        // Both helpers read the same shared preferences and parser, and only the factory also gets
        // the credential manager. They exist before super.onCreate runs.
        SirenParser parser = componentProvider.get(SirenParser.class);
        CredentialManager credentialManager = componentProvider.get(CredentialManager.class);
        sirenRequestFactory = new SirenRequestFactory(sharedPreferences, parser, credentialManager);
        sirenRequestStore = new SirenRequestStore(sharedPreferences, parser);
        super.onCreate(savedInstanceState);
        // Restores under the activity id, the same key that onSaveInstanceState uses when it
        // writes the saved page.
        getViewModel().restoreState(savedInstanceState, String.valueOf(getActivityId()));
        // If setContentView already ran, the contentContainer guard makes this call return at
        // once.
        initViews();
    }

    /**
     * Idempotent, because contentContainer acts as the guard. Only the first call sets the main
     * layout, and it does so through super.setContentView so the overrides below, which call back
     * into this method, are bypassed.
     */
    private void initViews() {
        if (contentContainer != null) {
            return;
        }

        super.setContentView(LayoutIds.activity_galrivex_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(getSectionContainerId());
        // With the default ids, this is the same container that getMainContainerId returns.
        contentContainer = (FrameLayout) findViewById(getDefaultSectionContainerId());

        toolbar = (Toolbar) findViewById(ViewIdRes.toolbar);
        // Forwards toolbar menu clicks to the overridable onToolbarMenuItemClick hook.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return GalrivexCommonBaseActivity.this.onToolbarMenuItemClick(item);
            }
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title is shown in the toolbarTitle TextView, so the action bar's own title is
            // switched off.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle = (TextView) toolbar.findViewById(ViewIdRes.toolbar_title);
        toolbarLeftAction = (TextView) toolbar.findViewById(ViewIdRes.toolbar_left_action);

        // When the toolbar is disabled only the action bar is hidden. The toolbar views are still
        // found, so the toolbar setters keep working.
        if (!isToolbarEnabled()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            Timber.d("Toolbar disabled.");
        }

        drawerLayout = (DrawerLayout) findViewById(ViewIdRes.drawer_layout);
        navigationView = (NavigationView) findViewById(ViewIdRes.nav_view);

        if (shouldShowOfflinePanel()) {
            addOfflinePanel();
        }

        if (isRootNavigationEnabled()) {
            // The root menu component is bound to the navigation view and given the spath "this".
            rootComponent = new NavigationMenuComponent(this, spathExecuter, "this");
            rootComponent.bind(navigationView);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches here as well as in onPause.
        galrivexMasterpassServiceManager.detach(this);
        super.onDestroy();

        // Pending Siren events are cancelled only when the activity is really finishing, not when
        // it is destroyed to be re-created.
        if (isFinishing()) {
            getSirenEventHandler().cancelPending();
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
    }

    @Override
    protected void onPause() {

        // The Masterpass manager is detached before the superclass pauses. The dialog components
        // are unsubscribed afterwards.
        galrivexMasterpassServiceManager.detach(this);
        super.onPause();
        detachComponents();
    }

    @Override
    protected void onResume() {
        // Refreshes the root menu, refreshes the credentials and attaches the Masterpass manager
        // before the superclass resumes.
        refreshRootComponent();
        ContextUtils.refreshCredentials(credentialsManager);
        galrivexMasterpassServiceManager.attach(this);
        super.onResume();
        // Makes sure the drawer is closed whenever the activity comes back to the front. The
        // components are subscribed last.
        drawerLayout.closeDrawer(GravityCompat.START);
        attachComponents();
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Starts from the superclass map and overwrites an entry only when the matching preference
     * holds non-empty text, so missing or empty keys keep the superclass value. Example:
     * "genericErrorTitle" stored as "Oops" makes GENERIC_NETWORK_ERROR_TITLE "Oops". The
     * superclass map must accept put.
     */
    @Override
    protected Map<String, String> buildErrorMessages() {

        Map<String, String> messages = super.buildErrorMessages();

        String offlineMessage = sharedPreferences.getString("genericOfflineMessage", null);

        if (!StringUtils.isEmpty(offlineMessage)) {
            messages.put("GENERIC_OFFLINE_ERROR_MESSAGE", offlineMessage);
        }

        String errorMessage = sharedPreferences.getString("genericErrorMessage", null);

        if (!StringUtils.isEmpty(errorMessage)) {
            messages.put("GENERIC_NETWORK_ERROR_MESSAGE", errorMessage);
        }

        String errorTitle = sharedPreferences.getString("genericErrorTitle", null);

        if (!StringUtils.isEmpty(errorTitle)) {
            messages.put("GENERIC_NETWORK_ERROR_TITLE", errorTitle);
        }

        String timeOutMessage = sharedPreferences.getString("genericTimeOutMessage", null);

        if (!StringUtils.isEmpty(timeOutMessage)) {
            messages.put("GENERIC_TIMEOUT_ERROR_MESSAGE", timeOutMessage);
        }

        String timeOutTitle = sharedPreferences.getString("genericTimeOutTitle", null);

        if (!StringUtils.isEmpty(timeOutTitle)) {
            messages.put("GENERIC_TIMEOUT_ERROR_TITLE", timeOutTitle);
        }

        String offlineTitle = sharedPreferences.getString("genericOfflineTitle", null);

        if (!StringUtils.isEmpty(offlineTitle)) {
            messages.put("GENERIC_OFFLINE_ERROR_TITLE", offlineTitle);
        }

        // These two preferences use hyphenated names. They feed the offline panel text and the
        // text of its tap toast.
        String offlineAlert = sharedPreferences.getString("offline-alert", null);

        if (!StringUtils.isEmpty(offlineAlert)) {
            messages.put("OFFLINE_ALERT", offlineAlert);
        }

        String offlineAlertMessage = sharedPreferences.getString("offline-message", null);

        if (!StringUtils.isEmpty(offlineAlertMessage)) {
            messages.put("OFFLINE_ALERT_MESSAGE", offlineAlertMessage);
        }

        return messages;
    }

    @Override
    protected ComponentProvider createComponentProvider() {
        // Supplies the dependency-injection component built from an AppModule for this activity.
        return new AppComponentFactory(this, new AppModule(this));
    }

    /**
     * Asks the factory for a pending request under the foreground tag; null means nothing is
     * pending. When the target is a Siren action, a component named after the action is
     * subscribed, replacing an earlier one whose name differs (compared ignoring case). Then
     * navigation starts from the current link.
     */
    protected void showPendingAction() {
        ISirenUseCasesExecutor.INavigationRequest request = sirenRequestFactory.createPendingRequest(getForegroundNavigationTag());

        if (request != null) {
            INavigableEntity target = (INavigableEntity) request.getTarget();
            // Targets that are not actions skip the component step but are still navigated to.
            if (target instanceof ISirenAction) {
                String actionName = ((ISirenAction) target).getName();
                if (actionComponent == null || !actionComponent.getActionName().equalsIgnoreCase(actionName)) {
                    if (actionComponent != null) {
                        unsubscribeComponent(actionComponent.getActionName(), null, actionComponent);
                    }
                    actionComponent = new SirenActionUpdatableComponent(this, getRequestFactory(), actionName);
                    updateComponent(actionName, null, actionComponent);
                }
            }
            startNavigation(getCurrentLink(), request);
        }
    }

    /**
     * Restores the request stored for the foreground tag. The store is cleared after navigation
     * starts, so the request replays only once.
     */
    protected void showPendingNavigation() {
        ISirenUseCasesExecutor.INavigationRequest request = sirenRequestStore.restoreRequest(getForegroundNavigationTag());

        if (request != null) {
            startNavigation(getCurrentLink(), request);
            sirenRequestStore.clear();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        initViews();
        // The layout is inflated into the content frame and attached to it, leaving the toolbar
        // and drawer in place.
        getLayoutInflater().inflate(layoutResID, contentContainer);
    }

    @Override
    public void setContentView(View view) {
        initViews();
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initViews();
        contentContainer.addView(view, params);
    }

    /**
     * When offline with the panel enabled, the panel shows the OFFLINE_ALERT text and a tap on it
     * shows a toast with the longer message. With the panel disabled, an error dialog appears
     * instead. Any other state hides the panel when it is enabled.
     */
    @Override
    public void onConnectivityChanged(NetworkConnectivityListener.ConnectionState state) {
        super.onConnectivityChanged(state);

        if (state == NetworkConnectivityListener.ConnectionState.NOT_CONNECTED) {
            if (shouldShowOfflinePanel()) {
                offlinePanel.setText(getOfflineAlert());
                // The click listener is set again on every offline event, so it always shows the
                // current message.
                offlinePanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toastBuilder.showOfflineToast(GalrivexCommonBaseActivity.this, getOfflineAlertMessage()).show();
                    }
                });
                showOfflinePanel();
            } else {
                showErrorDialog(getErrorMessages().get("GENERIC_OFFLINE_ERROR_TITLE"),
                        getOfflineAlertMessage(),
                        (DialogInterface.OnClickListener) null);
            }
        } else {
            if (shouldShowOfflinePanel()) {
                hideOfflinePanel();
            }
        }
    }

    /**
     * Switches the toolbar to an up arrow. It hides the left action, locks the drawer closed and
     * sends the arrow through onBackPressed, so the arrow follows the same precedence as the
     * system back key.
     */
    public void configureBackNavigation() {
        toolbarLeftAction.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar toolbar = getToolbar();
        ActionBar supportActionBar = getSupportActionBar();
        if (toolbar != null && supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationIcon(DrawableUtils.getDrawable(this, AppDrawables.ic_ab_back_material));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GalrivexCommonBaseActivity.this.onBackPressed();
                }
            });
            supportActionBar.setHomeActionContentDescription(accessibility.getTexts().getText("backButton"));
        }
    }

    /**
     * Needs the toolbar and drawer found in initViews. The toggle keeps the toolbar's drawer icon
     * in step with the drawer, and unlocking the drawer undoes the lock set by
     * configureBackNavigation or lockDrawer.
     */
    public void configureDrawer() {
        toolbarLeftAction.setVisibility(View.GONE);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                Strings.navigation_drawer_open, Strings.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The comparison is case-insensitive and calls equalsIgnoreCase on getForegroundNavigationTag(), so the owner
     * tag must not be null. Requests with other tags pass through untouched.
     */
    @Override
    public void onNavigationStarted(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request) {
        if (getForegroundNavigationTag().equalsIgnoreCase(request.getTag())) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // The drawer is closed before the superclass handles the start of the navigation.
        super.onNavigationStarted(request);
    }

    /**
     * After the superclass has processed the entity, a link in the entity is followed first and
     * then handleSirenEntity runs its action. Both can start further navigations from the same
     * request target.
     */
    @Override
    protected void processSirenEntity(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity sirenEntity) {
        super.processSirenEntity(request, sirenEntity);
        followSirenLink(request, sirenEntity);
        handleSirenEntity(request, sirenEntity);
    }

    @Override
    public void onNavigationResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
        // Results that arrive here follow the entity's link too, just as processSirenEntity does.
        super.onNavigationResult(result);
        followSirenLink(result.getRequest(), result.getEntity());
    }

    protected void disableTitleAccessibility() {
        toolbarTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void dismissPlayServicesDialog() {
        if (playServicesDialog != null) {
            playServicesDialog.dismiss();
            playServicesDialog = null;
        }
    }

    /**
     * Follows the entity's link only when it has an href and the tracker has not tracked it yet.
     * The new request keeps the original request's tag, uses BYPASS_CACHE and starts from the
     * original target.
     */
    public void followSirenLink(ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, ISirenEntity sirenEntity) {
        ISirenLink sirenLink = SirenEntityHelper.getLink(sirenEntity);
        if (sirenLink != null) {
            InAppNotificationsTracker inAppNotificationsTracker = getInAppNotificationsTracker();
            if (sirenLink.getHref() != null && !inAppNotificationsTracker.isTracked(sirenLink)) {
                ISirenUseCasesExecutor.INavigationRequest newRequest = SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .setEntity(sirenLink)
                        .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                        .setKind(request.getTag())
                        .build();

                startNavigation(request.getTarget(), newRequest);
            }
        }
    }

    protected void enableTitleAccessibility() {
        toolbarTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Once the superclass has started navigation and root navigation is enabled, the root menu
     * link is loaded through the navigator under the background tag, apart from the foreground
     * navigation.
     */
    @Override
    protected boolean populateNavigationLinks() {
        // default start link when none has been set yet
        if (sirenLink == null) {
            sirenLink = ISirenLink.Builder.builder().addRel("start")
                    .href("services/auth/home").build();
        }
        boolean started = super.populateNavigationLinks();
        if (started && isRootNavigationEnabled()) {
            ISirenLink rootLink = getRootLink();
            if (rootLink != null) {
                getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(rootLink)
                        .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE).setKind(getBackgroundNavigationTag()).build());
            } else {
                Timber.w("No root address found in the shared preferences.");
            }
        }
        return started;
    }

    @Override
    protected void flushPendingNavigation() {
        // Read before the superclass flush. The start-up steps below run only when it was true, in
        // this order: FCM registration, the multitask service, the pending action and then the
        // pending navigation.
        final boolean initialized = isRestoringEmptyState();
        super.flushPendingNavigation();

        if (initialized) {
            startGcmRegistration();
            startMultitaskService();
            showPendingAction();
            showPendingNavigation();
        }
    }

    public SirenRequestFactory getRequestFactory() {
        return sirenRequestFactory;
    }

    /**
     * Runs asynchronously. On success the token goes to RegistrationIntentService under
     * "sentTokenToServer"; an unsuccessful task starts nothing.
     */
    protected void registerFcmToken(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((OnCompleteListener<String>) task -> {
            if (task.isSuccessful()) {
                String token = task.getResult();
                Timber.d("Notification new token : %s", token);
                Intent intent = new Intent(context, RegistrationIntentService.class);
                intent.putExtra("sentTokenToServer", token);
                // From Android O on, a service started from the background has to be started with
                // startForegroundService, and that service must then call startForeground soon
                // after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });
    }

    /**
     * Token registration happens only when checkPlayServices reports that Play services are
     * available.
     */
    private void startGcmRegistration() {
        if (checkPlayServices()) {
            registerFcmToken(this);
        }
    }

    private void startMultitaskService() {
        startService(new Intent(this, MultitaskServiceListener.class));
    }

    /**
     * Subscribes each dialog component under its fixed name, creating it on the first attach and
     * reusing it on later resumes. detachComponents undoes these same names. The root component is
     * also subscribed, updated and has its binding registered.
     */
    private void attachComponents() {

        if (rootComponent != null) {
            updateComponent("root", null, rootComponent);
            rootComponent.update();
            getBindingRegistry().register(rootComponent.getBinding());
        }

        if (genericErrorComponent == null) {
            genericErrorComponent = new GenericErrorUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("genericError", null, genericErrorComponent);

        if (prespeErrorComponent == null) {
            prespeErrorComponent = new GalrivexSlideUpDialogUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("prespeError", null, prespeErrorComponent);

        if (valueBeanPopupComponent == null) {
            valueBeanPopupComponent = new ValueBeanPopUpDialogUpdatableComponent(this, dialogBuilder);
        }

        // The same popup instance is subscribed under both "valueBinPopupFeedback" and
        // "valueBinPopupFeedbackResult".
        updateComponent("valueBinPopupFeedback", null, valueBeanPopupComponent);

        if (valueBeanPopupComponent == null) {
            valueBeanPopupComponent = new ValueBeanPopUpDialogUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("valueBinPopupFeedbackResult", null, valueBeanPopupComponent);

        if (genericConfirmComponent == null) {
            genericConfirmComponent = new GenericConfirmUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("genericConfirm", null, genericConfirmComponent);

        if (genericConfirmWithActionComponent == null) {
            genericConfirmWithActionComponent = new GenericConfirmWithActionUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("genericConfirmWithAction", null, genericConfirmWithActionComponent);

        if (pendingPaymentComponent == null) {
            pendingPaymentComponent = new PendingPaymentNotificationUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("pendingPaymentNotification", null, pendingPaymentComponent);

        if (genericErrorDismissingComponent == null) {
            genericErrorDismissingComponent = new GenericErrorDismissingUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("genericErrorDismissing", null, genericErrorDismissingComponent);

        if (browserActionComponent == null) {
            browserActionComponent = new BrowserActionLinkUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("browserAction", null, browserActionComponent);

        if (openAppComponent == null) {
            openAppComponent = new OpenAppUpdatableComponent(this, dialogBuilder);
        }
        updateComponent("openApp", null, openAppComponent);

        if (pendingNotificationComponent == null) {
            pendingNotificationComponent = new PendingNotificationUpdatableComponent(this, dialogBuilder, notificationBuilder, sharedPreferences, galrivexMasterpassServiceManager, clipboard);
        }
        // The pending-notification component listens for MasterpassCredentials events instead of
        // being subscribed under a name.
        registerEventListener(pendingNotificationComponent, MasterpassCredentials.class);

        // The unauthorized handler is registered only when GALRIVEX_ENTRY_ENDPOINT is stored.
        final String unauthorizedTarget = sharedPreferences.getString("GALRIVEX_ENTRY_ENDPOINT", null);
        // The component takes the session message as read at its creation, so a later change to
        // the preference does not reach an existing instance.
        if (unauthorizedTarget != null) {
            if (unauthorizedComponent == null) {
                unauthorizedComponent = new UnauthorizedUpdatableComponent(this, unauthorizedTarget, getInvalidSessionMessage(), dialogBuilder);
            }
            updateComponent("unauthorized", null, unauthorizedComponent);
        }

        // Re-subscribes the component created by showPendingAction after a pause, under the same
        // action name.
        if (actionComponent != null) {
            updateComponent(actionComponent.getActionName(), null, actionComponent);
        }
    }

    /**
     * Undoes attachComponents name for name. The null checks cover components that were never
     * created, such as the unauthorized one when no entry endpoint was stored.
     */
    private void detachComponents() {
        unregisterRootComponent();
        if (rootComponent != null) {
            getBindingRegistry().unregister(rootComponent.getBinding());
        }

        if (genericErrorComponent != null) {
            unsubscribeComponent("genericError", null, genericErrorComponent);
        }

        if (prespeErrorComponent != null) {
            unsubscribeComponent("prespeError", null, prespeErrorComponent);
        }

        if (valueBeanPopupComponent != null) {
            unsubscribeComponent("valueBinPopupFeedback", null, valueBeanPopupComponent);
        }

        if (valueBeanPopupComponent != null) {
            unsubscribeComponent("valueBinPopupFeedbackResult", null, valueBeanPopupComponent);
        }

        if (genericConfirmComponent != null) {
            unsubscribeComponent("genericConfirm", null, genericConfirmComponent);
        }

        if (genericConfirmWithActionComponent != null) {
            unsubscribeComponent("genericConfirmWithAction", null, genericConfirmWithActionComponent);
        }

        if (pendingPaymentComponent != null) {
            unsubscribeComponent("pendingPaymentNotification", null, pendingPaymentComponent);
        }

        if (genericErrorDismissingComponent != null) {
            unsubscribeComponent("genericErrorDismissing", null, genericErrorDismissingComponent);
        }

        if (browserActionComponent != null) {
            unsubscribeComponent("browserAction", null, browserActionComponent);
        }

        if (openAppComponent != null) {
            unsubscribeComponent("openApp", null, openAppComponent);
        }

        if (actionComponent != null) {
            unsubscribeComponent(actionComponent.getActionName(), null, actionComponent);
        }

        if (pendingNotificationComponent != null) {
            unregisterEventListener(pendingNotificationComponent, MasterpassCredentials.class);
        }

        if (unauthorizedComponent != null) {
            unsubscribeComponent("unauthorized", null, unauthorizedComponent);
        }
    }

    /**
     * After the superclass has swapped a fragment area, a ContentFragment is told that its content
     * is now shown.
     */
    @Override
    protected void setFragmentAreaChanged(int spathId, Fragment content) {
        super.setFragmentAreaChanged(spathId, content);

        if (content instanceof ContentFragment) {
            ContentFragment contentFragment = (ContentFragment) content;
            contentFragment.onContentShown();
        }
    }

    @Override
    public void navigateTo(INavigableEntity navigable, Map<String, Object> spathContext, boolean allowCache, ISirenEntity rootException, boolean activityFinished) {

        // Only the first navigation after creation updates the root menu here. Without a root
        // component the flag stays false and the check does nothing.
        if (!navigationTracked) {
            if (rootComponent != null) {
                rootComponent.update();
                navigationTracked = true;
            }
        }
        super.navigateTo(navigable, spathContext, allowCache, rootException, activityFinished);
    }

    @Override
    public void handleError(Exception e, INavigableEntity navigable) {
        // The root menu is updated after an error as well, not only after successful navigations.
        super.handleError(e, navigable);
        if (rootComponent != null) {
            rootComponent.update();
        }
    }

    @Override
    public void showErrorDialog(String title, String message, DialogInterface.OnClickListener action) {
        // Every error dialog first removes the "fromNotification" clipboard entry.
        clipboard.remove("fromNotification");
        super.showErrorDialog(title, message, action);
    }

    /**
     * Replaces the up arrow with a text button on the left. colorCode must be text
     * Color.parseColor accepts, such as "#FF0000", and visibility is a View constant such as
     * View.VISIBLE.
     */
    public void setToolbarActionButton(String text, String colorCode, int visibility, View.OnClickListener listener) {
        Toolbar toolbar = this.getToolbar();
        ActionBar supportActionBar = this.getSupportActionBar();
        if (toolbar != null && supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationOnClickListener(null);
            this.toolbarLeftAction.setText(text);
            this.toolbarLeftAction.setTextColor(Color.parseColor(colorCode));
            this.toolbarLeftAction.setVisibility(visibility);
            this.toolbarLeftAction.setOnClickListener(listener);
        }

    }

    /**
     * Sets the icon only when no left icon is present and clears the text so the icon stands
     * alone; a second call keeps the first icon. The title is made visible in every case.
     */
    public void setToolbarTitleIcon(Drawable icon) {
        if (this.toolbarTitle.getCompoundDrawables()[0] == null && icon != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            this.toolbarTitle.setCompoundDrawables(icon, null, null, null);
            this.toolbarTitle.setText("");
        }

        this.toolbarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * A null action clears every compound drawable and makes the title non-clickable. A non-null
     * action needs a non-null icon, shown on the right; with a null icon nothing changes.
     */
    public void setToolbarTitleAction(View.OnClickListener action, Drawable icon) {
        if (action == null) {
            this.toolbarTitle.setCompoundDrawables(null, null, null, null);
            this.toolbarTitle.setOnClickListener(null);
            this.toolbarTitle.setClickable(false);
        } else if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            this.toolbarTitle.setCompoundDrawables(null, null, icon, null);
            this.toolbarTitle.setOnClickListener(action);
            this.toolbarTitle.setClickable(true);
        }
    }

    /**
     * When this returns false, no offline panel is added and losing connectivity shows an error
     * dialog instead.
     */
    public boolean shouldShowOfflinePanel() {
        return true;
    }

    /**
     * When this returns false, back never goes to the root section and falls through to the
     * superclass behaviour.
     */
    protected boolean shouldNavigateToRootOnBack() {
        return true;
    }

    /**
     * When this returns false, initViews hides the action bar.
     */
    public boolean isToolbarEnabled() {
        return true;
    }

    /** The toolbar is shared when the master and the detail screens show side by side under it. */
    public boolean isToolbarShared() {
        return isMasterDetailEnabled() && isLandscape();
    }

    /**
     * One instance for each activity object, created with the field.
     */
    private final NavigationState navigationState = new NavigationState();

    /** What the screen keeps for when it comes back from another activity (e.g. a scanner). */
    public NavigationState getNavigationState() {
        return navigationState;
    }

    /** The page (entity) that the screen shows. */
    public ISirenEntity getCurrentPage() {
        return getViewModel().getEntity();
    }

    /** The saved page goes in the saved state, under the key that onCreate restores the view model from. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The page is written only when one has been saved, under the activity id key.
        if (navigationState.page != null) {
            outState.putParcelable(String.valueOf(getActivityId()), navigationState.page);
        }
        super.onSaveInstanceState(outState);
    }

    /** The page saved before leaving for another activity, shown again if this one is re-created. */
    public static class NavigationState {

        /**
         * Held only in memory. onSaveInstanceState copies it into the saved state bundle.
         */
        private ISirenEntity page;

        /**
         * Overwrites any earlier page. Saving null means nothing is written to the bundle.
         */
        public void save(ISirenEntity page) {
            this.page = page;
        }
    }
}
