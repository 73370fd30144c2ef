/*
 * Runs the promotions area as a tab bar above a master container and a detail container, where
 * each tab opens its own Siren entity. onCreate registers the node-name routes, restores or resets
 * the tab selection state, and creates a TabsController. onResume hands that controller to
 * updateComponent for "promotions", and onPause unsubscribes it. When the controller gets an
 * entity, it binds the entity into the tab layout and maps node names to tabs. It then selects the
 * stored tab or the entity-flagged tab, and only after that attaches the TabSelectionListener that
 * navigates. Later fragment changes in the containers show or hide the bar and highlight the tab
 * whose node name matches the fragment's Siren class.
 */
package it.galrivex.mobile.promotions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.PdfFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.accessibility.AccessibilityAnnouncer;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.promotions.fragment.CategoriesTabFragment;
import it.galrivex.mobile.promotions.fragment.DealsTabFragment;
import it.galrivex.mobile.promotions.fragment.FlyerReaderFragment;
import it.galrivex.mobile.promotions.fragment.FlyersTabFragment;
import it.galrivex.mobile.promotions.fragment.SearchFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PromotionsActivity extends GalrivexCommonBaseActivity {

    /**
     * Supplies the localized "selected" word that is appended to the tab announcement in
     * setupTabs.
     */
    @Inject
    AccessibilityDictionary accessibility;

    /**
     * Assigned in onCreate and read by TabsController. It is hidden for a PDF in landscape and for
     * the "flyers" root in portrait.
     */
    private TabLayout tabLayout;

    /**
     * Becomes true once the posted runnable in setupTabs has done its one-time select. It is saved
     * across recreation. onNewIntent and checkPlayServices clear it, so the next tab setup selects
     * a tab and navigates again.
     */
    private boolean tabAlreadySelected;

    /**
     * Holds the last tab position the user picked, or -42 when none has been picked.
     * TabSelectionListener writes it, and setupTabs reads it to choose which tab to select.
     */
    private int selectedTabPosition;

    /**
     * Null until the end of onCreate. The null checks in selectTab, onPause and onResume cover
     * calls that arrive before it exists.
     */
    private TabsController tabsController;

    // Whether the activity was started from a notification.
    boolean fromNotification = false;

    /**
     * CategoriesTabFragment uses this to decide between configureBackButton and navigateUp.
     */
    public boolean addOfflinePanel() {
        return fromNotification;
    }

    /** DealsTabFragment hides its sestina when true: nothing in the app hides it, so it always shows. */
    public boolean isSestinaHidden() {
        return false;
    }

    // -42 marks that no tab position has been chosen yet.
    private void checkPlayServices() {
        // This also clears tabAlreadySelected, so the next setupTabs falls back to the
        // entity-flagged tab and navigates to it. It runs when there is no saved state and after
        // the toolbar store link is clicked.
        tabAlreadySelected = false;
        selectedTabPosition = -42;
    }

    private void selectTab(String nodeName) {
        // Does nothing before onCreate has created the controller.
        if (tabsController != null) {
            tabsController.selectTab(nodeName);
        }
    }

    /**
     * Maps Siren node names to the fragment factories used when navigating inside this activity.
     * The categories tab is built with its toolbar flag false, so it does not take its title from
     * the entity.
     */
    public static class NavigationRoutes extends ComponentRegistry.FragmentRouter {
        public NavigationRoutes(ComponentRegistry<?> routeRegistry) {
            route("promozioniVolatini").to(new FlyersTabFragment.FlyersTabFactory());
            route("promoCategories").to(new CategoriesTabFragment.CategoriesTabFragmentFactory(false));
            route("promoScegliIlTuoSconto").to(new DealsTabFragment.DealsTabFragmentFactory());
            route("flyers").to(new FlyerReaderFragment.FlyerReaderFactory());
            route("searchNoResults").to(new PlaceholderDetailFragment.Factory(routeRegistry));
            // The tabs' search link opens the search screen.
            route("search").to(new FragmentFactory<SearchFragment>() {
                @Override
                protected SearchFragment createFragment() {
                    return new SearchFragment();
                }
            });
        }
    }

    @Override
    protected int getDetailContainerId() {
        return R.id.galrivex_detail_container;
    }

    @Override
    protected int getMainContainerId() {
        return R.id.galrivex_master_container;
    }

    @Override
    public boolean isMasterDetailEnabled() {
        // A PdfFragment in the detail container turns master-detail off, whatever the base class
        // would decide.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getDetailContainerId());
        if (fragment instanceof PdfFragment) {
            return false;
        }
        return super.isMasterDetailEnabled();
    }

    @Override
    public boolean isRootNavigationEnabled() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_main);
        // The routes must be registered before any navigation builds fragments for these node
        // names.
        getFragmentsFactories().register(new NavigationRoutes(getFragmentsFactories()));
        tabLayout = (TabLayout) findViewById(R.id.promotions_tabbar);
        // On recreation, the saved position and flag are restored. Otherwise both are reset to the
        // unset state.
        if (savedInstanceState != null) {
            tabAlreadySelected = savedInstanceState.getBoolean("TAB_ALREADY_SELECTED");
            selectedTabPosition = savedInstanceState.getInt("tabbar_selection");
        } else {
            checkPlayServices();
        }
        // Read from the clipboard under "fromNotification", defaulting to false when the key is
        // absent.
        fromNotification = clipboard.getBoolean("fromNotification", false);
        tabsController = new TabsController();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent drops the old selection, so the next tab setup picks the entity-flagged tab
        // and navigates to it.
        selectedTabPosition = -42;
        tabAlreadySelected = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabsController != null) {
            // Stops delivering "promotions" updates to the controller while the activity is
            // paused. onResume hands the controller back, and its update callback rebuilds the
            // tabs through loadEntity.
            unsubscribeComponent("promotions", null, tabsController);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabsController != null) {
            updateComponent("promotions", null, tabsController);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is taken from the tab layout itself, so a tab highlighted by selectTab is
        // what gets restored.
        outState.putInt("tabbar_selection", tabLayout.getSelectedTabPosition());
        outState.putBoolean("TAB_ALREADY_SELECTED", tabAlreadySelected);
         super.onSaveInstanceState(outState);
    }

    @Override
    protected void setFragmentAreaChanged(int containerId, Fragment fragment) {
        super.setFragmentAreaChanged(containerId, fragment);

        // In landscape, a PDF hides the tab bar. Any other CommonBaseFragment shows the bar and
        // highlights the tab named by its Siren class. Other fragments leave the bar as it is.
        if ((fragment instanceof PdfFragment) && isLandscape()) {
            tabLayout.setVisibility(View.GONE);
        } else if ((fragment instanceof CommonBaseFragment)) {
            String tabName = ((CommonBaseFragment) fragment).getSirenClass();
            tabLayout.setVisibility(View.VISIBLE);
            selectTab(tabName);
        }
    }

    @Override
    public void navigateTo(
            INavigableEntity resource,
            Map<String, Object> parameters, boolean pop, ISirenEntity rootEntity,
            boolean fromTokenization) {
        super.navigateTo(resource, parameters, pop, rootEntity, fromTokenization);

        // In portrait, navigating to a root entity named "flyers" (any case) hides the bar. The
        // next CommonBaseFragment shown through setFragmentAreaChanged makes it visible again.
        String selfName = rootEntity.getNodeName();
        if (!isLandscape() && "flyers".equalsIgnoreCase(selfName)) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return true;
    }

    /**
     * Tab position i maps to entities.get(i), which relies on the tab bar rebind creating its tabs
     * in the order of the embedded entities.
     */
    private static class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        private final PromotionsActivity activity;
        private final List<ISirenEntity> entities;

        public TabSelectionListener(PromotionsActivity activity, List<ISirenEntity> entities) {
            this.activity = activity;
            this.entities = entities;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab navigates to its entity again. The first select, posted from
            // setupTabs, also arrives here because that tab is already selected.
            onTabSelected(tab);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // For example, tapping the third tab stores 2, so a later rebuild with at least three
            // tabs selects it again.
            int position = tab.getPosition();
            activity.selectedTabPosition = position;

            ISirenEntity sirenEntity = entities.get(position);
            // Clearing the back stack and passing CLEAR_BACKSTACK_KEY "true" makes the tab's root
            // entity replace whatever was open. The resource is null, so navigation is driven by
            // the Siren entity alone.
            activity.clearAllBackstack();
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("CLEAR_BACKSTACK_KEY", Boolean.TRUE.toString());
            activity.navigateTo(null, parameters, false, sirenEntity, false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) { }
    }

    /**
     * Receives the promotions entity through update and binds it into the tab layout and the
     * toolbar. It keeps the binding holder from the latest load, the node-name-to-tab map that
     * selectTab uses, and the store link for the toolbar title.
     */
    public class TabsController extends ActionCallback {
        private BindingHolder presenter;

        /**
         * Filled by setupTabs and keyed by each embedded entity's node name. If two entities share
         * a node name, the later tab wins.
         */
        private Map<String, TabLayout.Tab> tabsByNodeName =
                new HashMap<>();

        private ISirenLink storeLink;
        private LinkClickListener linkButton;

        public TabsController() {
            super(false);
        }

        protected boolean loadEntity(final ISirenEntity sirenEntity) {
            // The order matters. The presenter must exist before use, and the old listener is
            // removed before the tab bar is rebound. The entity is set before "tabBar" is rebound,
            // and the rebind creates the tabs that setupTabs reads. The store link is resolved
            // last. A NavigationException goes to handleError, and the method returns false in
            // every case.
            try {
                initPresenter();
                final PromotionsActivity activity = PromotionsActivity.this;
                activity.tabLayout.clearOnTabSelectedListeners();
                activity.getBindingContext().bindViews(activity.getToolbar());
                presenter.updateEntity(sirenEntity);
                presenter.rebind("tabBar");
                setupTabs();
                this.storeLink = presenter.resolve("store", ISirenLink.class);
                this.linkButton = new ToolbarClickListener(activity, storeLink);
                updateToolbar();
            } catch (final NavigationException e) {
                handleError(e, null);
            }
            return false;
        }

        @Override
        public void update(final INavigableEntity resource, final ISirenEntity entity) {
            loadEntity(entity);
        }

        @Override
        public void onNavigationStarted(final INavigableEntity resource, final String actionTitle) {
            // Rebinds the toolbar views as soon as a navigation starts.
            getBindingContext().bindViews(getToolbar());
        }

        protected void initPresenter() {
            if (tabLayout != null) {
                // Fetches a BindingHolder from the service locator on every load and registers
                // RewardsTabContent as the renderer for TabLayout before initializing it on the
                // tab layout.
                presenter = ComponentProvider.ServiceLocator.from(PromotionsActivity.this).get(BindingHolder.class);
                presenter.register(TabLayout.class, new RewardsTabContent());
                presenter.init(PromotionsActivity.this, tabLayout, getBindingContext());
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        @SuppressWarnings("unchecked")
        private void setupTabs() {
            final ISirenEntity tabBar = presenter.resolve("tabBar", ISirenEntity.class);

            final TabLayout d = tabLayout;
            // Fixed mode is used in landscape or with fewer than three tabs. For example, two tabs
            // are fixed, while four tabs in portrait scroll.
            if (isLandscape() || d.getTabCount() < 3) {
                d.setTabMode(TabLayout.MODE_FIXED);
            } else {
                d.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            final List<ISirenEntity> entities = tabBar.getEmbeddedEntities();
            // Tab i is paired with embedded entity i. If there are fewer tabs than entities,
            // getTabAt returns null and that null is stored.
            for (int i = 0; i < entities.size(); i++) {
                final ISirenEntity entity = entities.get(i);
                final TabLayout.Tab tab = d.getTabAt(i);
                tabsByNodeName.put(entity.getNodeName(), tab);
            }

            // A negative (e.g. -42) or too-large stored position falls back to the first entity
            // whose "selected" property parses as true; a missing property counts as false. With
            // none selected the first tab is used.
            int tabPosition = selectedTabPosition;
            if (tabPosition < 0 || tabPosition >= d.getTabCount()) {
                tabPosition = 0;
                for (int i = 0; i < entities.size(); i++) {
                    final ISirenEntity tab = entities.get(i);
                    if (Boolean.parseBoolean(SirenModelUtil.getProperty("selected", tab))) {
                        tabPosition = i;
                        break;
                    }
                }
            }

            final TabLayout.Tab f = d.getTabAt(tabPosition);

            // With the listener detached, this select only highlights the tab and does not
            // navigate.
            d.setOnTabSelectedListener(null);

            f.select();

            // Runs after setupTabs returns. It attaches the navigating listener and, on the first
            // setup only, selects the already-selected tab again, which reaches onTabReselected
            // and opens that tab's entity. The selected tab is announced on every setup.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    d.setOnTabSelectedListener(new TabSelectionListener(PromotionsActivity.this, entities));
                    if (!tabAlreadySelected) {
                        f.select();
                        tabAlreadySelected = true;
                    }

                    // For example, a tab titled "Flyers" is announced as "Flyers" followed by the
                    // dictionary's "selected" text.
                    String description = f.getText() + " " + accessibility.getDictionary().getText("selected");
                    AccessibilityAnnouncer.announce(PromotionsActivity.this, description);
                }
            });

        }

        public void updateToolbar() {
            PromotionsActivity activity = PromotionsActivity.this;

            // With a store link, the title is that link's title, and a drop-down arrow opens the
            // link through linkButton. Without one, the toolbar shows the brand logo.
            if (storeLink != null) {
                activity.setToolbarTitle(storeLink.getTitle());
                activity.setToolbarTitleAction(
                        linkButton,
                        ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ic_navigation_arrow_drop_down, getTheme())
                );
            } else {
                activity.setToolbarTitleIcon(
                        ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.logo_galrivex, null
                        )
                );
            }
        }

        public void selectTab(String nodeName) {
            // The toolbar is refreshed first. A node name with no matching tab leaves the current
            // selection unchanged.
            updateToolbar();
            final TabLayout.Tab tab = tabsByNodeName.get(nodeName);
            if (tab != null) {
                tab.select();
            }
        }
        /**
         * After the base class handles the link click, the tab state is reset so the next tab
         * setup falls back to the entity-flagged tab and navigates.
         */
        public class ToolbarClickListener extends LinkClickListener {

            public ToolbarClickListener(CommonBaseActivity activity, ISirenLink link) {
                super(activity, link);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                checkPlayServices();
            }
        }

    }
}
