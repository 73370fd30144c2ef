/*
 * Hosts screens under a tab bar whose tabs are driven by a server entity. onCreate registers the
 * node-to-fragment router, restores tab state and calls updateComponent for the fidatyWorld node
 * with a TabBarController. When the controller's entity arrives, it binds the tab bar once, maps
 * each embedded tabBar entity's node name to the tab at the same index, and selects the saved or
 * default tab. Tapping a tab clears the back stack and navigates to that tab's entity. Navigation
 * and fragment changes show, hide or reselect tabs; in portrait the bar is hidden for a fixed set
 * of node names and for PDFs.
 */
package it.galrivex.mobile.fidatyworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.NormalizerSearchFragment;
import it.galrivex.mobile.appuni.ui.fragment.PdfFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.fidatyworld.fragment.CatalogueFragment;
import it.galrivex.mobile.fidatyworld.fragment.CatalogueReservationShipmentFragment;
import it.galrivex.mobile.fidatyworld.fragment.CatalogueRewardsCatalogueFragment;
import it.galrivex.mobile.fidatyworld.fragment.CatalogueRewardsListFragment;
import it.galrivex.mobile.fidatyworld.fragment.CollectionFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FidatyWorldActivity extends GalrivexCommonBaseActivity {
  private static final Set<String> hiddenTabNodeNames = createHiddenTabNodeNames();
  /**
   * Static, so it is shared by every instance and survives activity recreation. The value -42
   * means no choice yet. TabSelectedListener writes it on each tab tap, and populateTabs reads it
   * to pick the tab to restore.
   */
  private static int selectedTabIndex;

  private TabBarController tabController;
  private TabLayout tabLayout;
  /**
   * Lets the deferred select in populateTabs, which triggers navigation, run once. It resets to
   * false on a fresh onCreate or onNewIntent.
   */
  private boolean tabAlreadySelected;
  boolean openedFromNotification = false;

  public FidatyWorldActivity() {
    super();
  }

  // Node names whose screens are shown without the tab bar.
  public static Set<String> createHiddenTabNodeNames() {
    final Set<String> result = new HashSet<String>();
    result.add("flyer");
    result.add("rewardsCatalog");
    result.add("donationQuantity");
    result.add("donationResult");
    return result;
  }

  /**
   * Does nothing until onCreate has created the controller.
   */
  private void selectTabByNodeName(final String nodeName) {
    if (this.tabController != null) {
      this.tabController.selectTab(nodeName);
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

  public boolean isOpenedFromNotification() {
    return openedFromNotification;
  }

  public void showTabLayout() {
    if (tabLayout != null) {
      tabLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A PdfFragment in the detail container turns master-detail off. Otherwise the parent's decision
   * stands.
   */
  @Override
  public boolean isMasterDetailEnabled() {
    final Fragment fragment = getSupportFragmentManager()
        .findFragmentById(getDetailContainerId());
    if (fragment != null) {
      if (fragment instanceof PdfFragment) {
        return false;
      }
    }
    return super.isMasterDetailEnabled();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fidaty_world);
    getFragmentsFactories().register(new FidatyFragmentRouter(getFragmentsFactories()));
    tabLayout =
        (TabLayout) findViewById(
            R.id.fidaty_world_tab_layout);
    // The restored index is the TabLayout position written in onSaveInstanceState.
    if (savedInstanceState != null) {
      tabAlreadySelected = savedInstanceState.getBoolean("TAB_ALREADY_SELECTED");
      selectedTabIndex = savedInstanceState.getInt("tabbar_selection");
    } else {
      tabAlreadySelected = false;
      // -42 marks that no tab has been chosen yet
      selectedTabIndex = -42;
    }
    // The controller is assigned inline so it exists before updateComponent may call back into it.
    // Later entity updates reach it through update().
    updateComponent(
        "fidatyWorld",
        null,
        this.tabController = new TabBarController());

    // Reads the fromNotification flag from the inherited clipboard, treating a missing flag as
    // false.
    openedFromNotification =
        clipboard.getBoolean("fromNotification", false);
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // Resetting both fields makes the next populateTabs fall back to the entity marked selected.
    // It also lets the deferred select navigate again.
    selectedTabIndex = -42;
    tabAlreadySelected = false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves the tab position shown on screen, not the static field. If no tab is selected this is
    // -1, which populateTabs treats as out of range.
    outState.putInt("tabbar_selection",
        tabLayout.getSelectedTabPosition());
    outState.putBoolean("TAB_ALREADY_SELECTED",
        tabAlreadySelected);
    super.onSaveInstanceState(outState);
  }

  /** Subscribes the listener to the node, hiding the tab bar in portrait for the full-screen nodes. */
  protected void navigateToNode(
      final String nodeName,
      final String title,
      final NavigationListener listener) {
    updateComponent(nodeName, title, listener);
    if (!isLandscape()) {
      if (hiddenTabNodeNames.contains(nodeName)) {
        tabLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void setFragmentAreaChanged(
      final int containerId,
      final Fragment fragment) {
    super.setFragmentAreaChanged(containerId, fragment);
    // In landscape the hide branch is skipped, so any CommonBaseFragment makes the bar visible.
    // PdfFragment is hidden by type only and has no entry in hiddenTabNodeNames.
    if (!isLandscape() &&
        (fragment instanceof PdfFragment)) {
      tabLayout.setVisibility(View.GONE);
    } else if (fragment instanceof CommonBaseFragment) {
      final String nodeName = ((CommonBaseFragment)fragment).getSirenClass();
      tabLayout.setVisibility(View.VISIBLE);
      selectTabByNodeName(nodeName);
    }
  }

  @Override
  public void navigateTo(
      final INavigableEntity fromEntity,
      final Map<String, Object> data,
      final boolean isBackNavigationEnabled,
      final ISirenEntity toEntity,
      final boolean bring) {
    super.navigateTo(
        fromEntity, data, isBackNavigationEnabled, toEntity, bring);
    // toEntity is dereferenced, so callers must pass a non-null target.
    final String toNodeName = toEntity.getNodeName();
    if (!isLandscape()) {
      if (hiddenTabNodeNames.contains(toNodeName)) {
        tabLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean shouldNavigateToRootOnBack() {
    return true;
  }

  /**
   * Maps a tab position straight to the entity at the same index. This assumes the tabs and the
   * tabBar entities are in the same order.
   */
  private static class TabSelectedListener
      implements TabLayout.OnTabSelectedListener {
    private final CommonBaseActivity activity;
    private final List<ISirenEntity> entities;

    public TabSelectedListener(
        final CommonBaseActivity activity,
        final List<ISirenEntity> entities) {
      this.activity = activity;
      this.entities = entities;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
      this.onTabSelected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      final int position = tab.getPosition();
      ISirenEntity ret = this.entities.get(position);
      // Clears the back stack locally and also passes CLEAR_BACKSTACK_KEY as the string "true".
      // The navigation has no origin entity and back navigation disabled.
      this.activity.clearAllBackstack();
      Map<String, Object> data = new HashMap<String, Object>();
      data.put(
          "CLEAR_BACKSTACK_KEY",
          Boolean.TRUE.toString());
      this.activity.navigateTo(
          null, data, false, ret, false);
      selectedTabIndex = position;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
  }

  /**
   * Routes each node name to the factory that builds its fragment. Several detail-style nodes
   * share PlaceholderDetailFragment, whose factory receives the registry passed in.
   */
  public static class FidatyFragmentRouter
      extends ComponentRegistry.FragmentRouter {
    public FidatyFragmentRouter(ComponentRegistry<?> routeRegistry) {
      super();

      this.route("catalogoFidaty")
          .to(new CatalogueFragment.Factory());
      this.route("collezioniFidaty")
          .to(new CollectionFragment.CollectionFragmentFactory());
      this.route("donazioniFidaty")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("flyer")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("rewardsCatalog")
          .to(new CatalogueRewardsCatalogueFragment.CatalogueFragmentFactory());
      this.route("rewardsList")
          .to(new CatalogueRewardsListFragment.RewardsListFragmentFactory());
      this.route("rewardsListSearchResult")
          .to(new CatalogueRewardsListFragment.SearchRewardsListFragmentFactory());
      this.route("itemDetail")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("reservationDetail")
          .to(new CatalogueReservationShipmentFragment.ReservationShipmentFragmentFactory());
      this.route("donationQuantity")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("donationResult")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("reservationResult")
          .to(new PlaceholderDetailFragment.Factory(routeRegistry));
      this.route("normalizationSearch")
          .to(new NormalizerSearchFragment.NormalizerSearchFragmentFactory());
    }
  }

  public class TabBarController extends ActionCallback {
    /**
     * Filled by populateTabs and read by selectTab. Node names not in the tabBar entity have no
     * entry.
     */
    private Map<String, TabLayout.Tab> tabsByNodeName =
        new HashMap< String, TabLayout.Tab>();
    private View tabBarView;
    private BindingHolder presenter;

    public TabBarController() {
      super(false);
    }
    /**
     * Requires presenter, so ensureTabBarBound must run first. If there are fewer tabs than
     * entities, getTabAt returns null, a null is stored for that node name, and selectTab skips
     * it.
     */
    private void populateTabs() {
      final List<ISirenEntity> entities =
          this.presenter.resolve(
              "tabBar",
              ISirenEntity.class).getEmbeddedEntities();
      final TabLayout tabLayout = FidatyWorldActivity.this.tabLayout;
      for (int i = 0; i < entities.size(); i++) {
        final ISirenEntity entity = entities.get(i);
        final TabLayout.Tab tab = tabLayout.getTabAt(i);
        final String nodeName = entity.getNodeName();
        tabsByNodeName.put(nodeName, tab);
      }
      // A negative or out-of-range saved index falls back to the first entity whose "selected"
      // property parses as true, or the first tab when none does. Parsing ignores case, and a
      // missing value counts as false.
      int tabToSelect = selectedTabIndex;
      if (tabToSelect < 0 ||
          tabToSelect >= tabLayout.getTabCount()) {
        tabToSelect = 0;
        // For example, a saved index of 5 with 4 tabs is out of range. If entity 2 has selected
        // equal to TRUE, the loop stops there and tab 2 is chosen.
        for (int i = 0; i < entities.size(); i++) {
          final ISirenEntity entity = entities.get(i);

          final String selected =
              SirenModelUtil.getProperty("selected", entity);
          if (Boolean.parseBoolean(selected)) {
            tabToSelect = i;
            break;
          }
        }
      }
      final TabLayout.Tab selectedTab =
          tabLayout.getTabAt(tabToSelect);
      // Detaching the listener first means this programmatic select does not navigate. The
      // navigating listener is attached only in the posted runnable.
      tabLayout.setOnTabSelectedListener(null);
      if (selectedTab != null) {
        selectedTab.select();
      }
      // Runs after the current UI message. It attaches the listener, then on first use selects
      // again; that counts as a reselect, which calls onTabSelected and navigates to the tab's
      // entity.
      FidatyWorldActivity.this.tabLayout.post(
          new Runnable() {
            @Override
            public void run() {
              tabLayout.setOnTabSelectedListener(
                  new TabSelectedListener(FidatyWorldActivity.this, entities));
              if (!tabAlreadySelected && selectedTab != null) {
                selectedTab.select();
                tabAlreadySelected = true;
              }
            }
          });
    }

    @Override
    public void onNavigationStarted(INavigableEntity origin, String nodeName) {
      // Rebinds the toolbar views at the start of each navigation.
      FidatyWorldActivity.this.getBindingContext().bindViews(getToolbar());
    }

    @Override
    public void update(final INavigableEntity origin,
                     final ISirenEntity entity) {
      handleEntity(entity);
    }

    /**
     * Listeners are cleared first so that rebinding and populating tabs cannot trigger navigation.
     * Visibility is read before the rebind and restored afterward, so a bar hidden by
     * navigateToNode stays hidden. A NavigationException is passed to handleError. Both paths
     * return false.
     */
    protected boolean handleEntity(final ISirenEntity resultEntity) {
      try {
        ensureTabBarBound();
        FidatyWorldActivity.this.tabLayout.clearOnTabSelectedListeners();
        FidatyWorldActivity.this.setToolbarTitle(SirenModelUtil.getProperty("title", resultEntity));
        this.presenter.updateEntity(resultEntity);
        int visibility = FidatyWorldActivity.this.tabLayout.getVisibility();
        this.presenter.rebind("tabBar");
        populateTabs();
        FidatyWorldActivity.this.tabLayout.setVisibility(visibility);
      } catch (final NavigationException e) {
        FidatyWorldActivity.this.handleError(e, null);

        return false;
      }
      return false;
    }

    /**
     * Binds only once. tabBarView is the same view as tabLayout. RewardsTabContent is registered
     * for TabLayout before init, and the first bind makes the bar visible.
     */
    protected void ensureTabBarBound() {
      if (this.tabBarView == null) {
        this.tabBarView = findViewById(R.id.fidaty_world_tab_layout);
        final it.galrivex.mobile.commonassets.ComponentProvider serviceLocator =
            ServiceLocator.from(this.tabBarView.getContext());
        this.presenter =
            serviceLocator.get(BindingHolder.class);
        this.presenter.register(TabLayout.class,
            new RewardsTabContent());
        this.presenter.init(FidatyWorldActivity.this,
            this.tabBarView, FidatyWorldActivity.this.getBindingContext());
        this.tabBarView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Unknown node names, and names mapped to a null tab, are ignored.
     */
    public void selectTab(final String nodeName) {
      final TabLayout.Tab tab = this.tabsByNodeName.get(nodeName);
      if (tab != null) {
        tab.select();
      }
    }
  }
}
