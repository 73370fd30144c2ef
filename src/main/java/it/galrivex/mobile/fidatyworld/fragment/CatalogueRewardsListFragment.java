/*
 * Shows a tabbed rewards catalogue with a search field and a strawberry points item in the
 * toolbar, all filled from the Siren entity held by the binding holder. When an entity is bound,
 * bindEntity sets up the search field, creates the points controller once, then loadTabBar builds
 * a RewardsPagerAdapter from the "tabBar" sub-entity and selectTab picks the starting tab. In
 * normal mode a search button opens a second instance of this fragment in search mode. Listeners
 * registered in registerListeners are one-shot SpathActionCallbacks; when one fires, the
 * SearchView is wired to the search action and the callback unsubscribes itself. The points
 * controller is unsubscribed in onPause and subscribed again in onResume, and the tab state is
 * kept through saved instance state.
 */
package it.galrivex.mobile.fidatyworld.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.StrawberryPointsController;
import it.galrivex.mobile.appuni.ui.widget.SearchOverlay;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentArgumentsHelper;
import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.commonassets.util.FocusSearchRunnable;
import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.fidatyworld.AppLayoutIds;
import it.galrivex.mobile.fidatyworld.AppViewIds;
import it.galrivex.mobile.fidatyworld.other.ItemRewardComponent;
import it.galrivex.mobile.fidatyworld.other.ItemRewardHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Displays tabs and the list of rewards inside each tab.
 *
 */
public class CatalogueRewardsListFragment extends GalrivexDataBindingFragment {

    /** The tab bar's layout. */
    private TabLayout tabLayout;

    /** The tab's view pager. */
    private ViewPager viewPager;

    /** The selected position of the tab pager. */
    private int selectedTabPosition;

    /** A flag that indicates if the first tab has been selected. */
    private boolean tabAlreadySelected;

    /** The StrawberryPoints controller. */
    private StrawberryPointsController pointsFragment;

    /** This {@link ISirenEntity} represents the StrawberryPoint entity for this fragment. */
    private ISirenEntity pointsEntity;

    /** True when this fragment shows search results. */
    private boolean searchMode;

    /** The class name the search callback is registered for. */
    private String additionalClass;

    /** The Search button instance. This button is shown only in non search mode. */
    private Button searchButton;

    /** The SearchView instance into the layout. */
    private SearchView searchView;

    /**
     * Made visible in registerListeners when in search mode, and hidden again in bindEntity once
     * an entity has been bound.
     */
    private View blankOverlay;

    /** The SPath action for input from the SearchView. */
    private ISirenAction searchAction;

    /** The SpathExecuter instance. */
    @Inject
    protected SpathExecutor spathExecuter;

    /**
     * The null check covers calls made before onViewCreated has looked up the view.
     */
    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Called from onResume, so this registration is repeated on every resume.
     */
    private void showRewardsTabs() {
        getBindingHolder().register(TabLayout.class,
                new RewardsTabContent());
    }

    /**
     * Load the content of the tabbar into the viewpager by constructing a {@link RewardsPagerAdapter}.
     */
    private void loadTabBar() {
        // If the bound entity has no "tabBar" sub-entity, the pager gets no adapter and no tab is
        // selected.
        ISirenEntity entity = SirenModelUtil.getEmbeddedEntity("tabBar", getBindingHolder().getEntity());

        if (entity != null) {
            final List<ISirenEntity> tabs = entity.getEmbeddedEntities();
            // The adapter builds and binds the view for every tab in its constructor, so all pages
            // are bound here, not lazily.
            final RewardsPagerAdapter adapter = new RewardsPagerAdapter(getGalrivexActivity(), tabs);
            viewPager.setAdapter(adapter);

            selectTab(tabs);
        }
    }

    // Focuses the SearchView with a delay of 200ms but only if there is no text in it
    private void focusSearchWithDelay() {
        // Focus is only requested while the query is empty, so a SearchView that already holds
        // text keeps its focus state.
        if (searchView != null && searchView.getQuery().toString().isEmpty()) {
            searchView.postDelayed(new FocusSearchRunnable(searchView), 200);
        }
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        applyTitleFromEntity();

        // The points item is added to this menu by bindEntity, but only while pointsFragment is
        // still null.
        getToolbar().getMenu().clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // If the Bundle lacks these keys, getBoolean returns false and getInt returns 0, so
            // selectTab then uses tab 0 by index rather than scanning the tabs.
            tabAlreadySelected = savedInstanceState.getBoolean("TAB_ALREADY_SELECTED");
            selectedTabPosition = savedInstanceState.getInt("tabbar_selection");
        } else {
            tabAlreadySelected = false;
            // -42 is never a valid tab index, so selectTab falls back to the tab whose "selected"
            // property is true.
            selectedTabPosition = -42;
        }
        // These arguments are written by newInstance; if they are absent, searchMode stays false
        // and additionalClass stays null.
        if ((getArguments() != null) && getArguments().containsKey("searchMode")) {
            searchMode = getArguments().getBoolean("searchMode");
        }
        if ((getArguments() != null) && getArguments().containsKey("additionalClass")) {
            additionalClass = getArguments().getString("additionalClass");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove strawberry points
        if (pointsFragment != null) {
            CommonBaseActivity activity = getGalrivexActivity();
            // Unsubscribing stops points updates from reaching the controller while the fragment
            // is paused; onResume subscribes it again.
            activity.unsubscribeComponent("strawberryPoints", null, pointsFragment);
        }
        clearSearchFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        configureBackButton();
        showRewardsTabs();

        // restore strawberry points
        if (pointsFragment != null) {
            CommonBaseActivity activity = getGalrivexActivity();
            activity.updateComponent("strawberryPoints", null, pointsFragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved before onViewCreated has set tabLayout; onCreate reads both keys back.
        if (tabLayout != null) {
            outState.putInt("tabbar_selection", tabLayout.getSelectedTabPosition());
            outState.putBoolean("TAB_ALREADY_SELECTED", tabAlreadySelected);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Later methods use these views without null checks, except searchView in the focus
        // helpers.
        tabLayout = (TabLayout) view.findViewById(AppViewIds.rewards_tab_layout);
        viewPager = (ViewPager) view.findViewById(AppViewIds.rewards_view_pager);
        searchButton = (Button) view.findViewById(AppViewIds.rewards_list_search_button);
        searchView = (SearchView) view.findViewById(AppViewIds.rewards_list_search);
        blankOverlay = view.findViewById(AppViewIds.rewards_list_blank_overlay);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        CommonBaseActivity activity = getGalrivexActivity();
        if (searchMode) {
            // The overlay covers the content until bindEntity hides it.
            blankOverlay.setVisibility(View.VISIBLE);
            activity.updateComponent("rewardsCatalog", null, new SpathActionCallback("rewardsCatalog"));
        }

        // This subscription happens in both modes; each SpathActionCallback removes itself after
        // its first update.
        activity.updateComponent(additionalClass, null, new SpathActionCallback(additionalClass));
    }

    private void openSearchFragment(INavigableEntity sourceEntity, ISirenEntity sirenEntity) {
        try {
            // The search action is looked up in the received entity; the SearchView is wired only
            // when the result is an ISirenAction, but the entity is bound in either case.
            ISirenObject rewardsSearchAction = spathExecuter.evaluate(sirenEntity, "searchMondoFidatyRewards");
            if (rewardsSearchAction instanceof ISirenAction) {
                applySearchAction((ISirenAction) rewardsSearchAction);
            }
            getBindingHolder().updateEntity(sirenEntity);
        } catch (SpathException e) {
            // The message always names "rewardsCatalog", whichever callback delivered the entity.
            Timber.e(e, "Cannot open SearchFragment. Malformed spath expression %s", "rewardsCatalog");
        }
    }

    @Override
    protected void bindEntity(INavigableEntity sourceEntity, ISirenEntity sirenEntity) {
        super.bindEntity(sourceEntity, sirenEntity);
        final ISirenProperty searchHint = getBindingHolder().resolve("searchHint", ISirenProperty.class);

        if (searchHint != null) {
            // applySearchAction may later replace this hint with the action's title.
            searchView.setQueryHint(searchHint.getValue());
        }
        blankOverlay.setVisibility(View.GONE);
        clearSearchFocus();

        // In normal mode the SearchView cannot take focus and the button is used instead.
        if (!searchMode) {
            // disable edit text
            searchView.setFocusable(false);
            // enable button
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new instance in search mode that keeps the previous fragment on the
                    // stack and registers its callback under this fragment's siren class.
                    CatalogueRewardsListFragment newFragment = CatalogueRewardsListFragment.newInstance("rewardsListSearchResult", "this", null, false, true, getSirenClass());
                    getGalrivexActivity().showCommonFragment(newFragment);

                }
            });
        }

        CommonBaseActivity activity = getGalrivexActivity();

        // The controller is created only once per fragment instance; later binds reuse it and the
        // menu item it is attached to.
        if (pointsFragment == null) {
            // Clear previous menu
            final Menu menu = getToolbar().getMenu();
            menu.clear();
            final MenuItem pointsItem = menu.add("Fragola");
            pointsFragment = new StrawberryPointsController(getGalrivexActivity(), spathExecuter, "this");
            activity.updateComponent("strawberryPoints", null, pointsFragment);

            pointsFragment.attachToMenuItem(pointsItem);
        }

        if (pointsEntity != null) {
            pointsEntity = null;
        }
        // Resolved again on every bind; if it is missing, an error is logged and the controller
        // keeps what it last showed.
        pointsEntity = getBindingHolder().resolve("strawberryPoints", ISirenEntity.class);
        if (pointsEntity != null) {
            activity.updateComponent("strawberryPoints", null, pointsFragment);
            pointsFragment.update(null, pointsEntity);
        } else {
            Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
        }
        // Runs last, so every bind replaces the pager adapter and selects a tab again.
        loadTabBar();
    }

    /**
     * Creates new instance of the {@link CatalogueRewardsListFragment} using the provided parameters.
     *
     * @param tag the tag used as a key.
     * @param data the data input property for this fragment.
     * @param updatePath an optional update path (or <code>null</code>).
     * @param removePreviousFragmentFromStack
     *            whether the previous fragment is removed from the fragment stack.
     * @param isSearchMode whether this fragment shows search results
     * @param nextClass the class name stored as 'additionalClass'
     * @return the instance of the {@link CatalogueRewardsListFragment}.
     */
    public static CatalogueRewardsListFragment newInstance(String tag, String data, String updatePath,
                                          Boolean removePreviousFragmentFromStack, boolean isSearchMode, String nextClass) {
        CatalogueRewardsListFragment fragment = new CatalogueRewardsListFragment();

        // getArguments() is dereferenced directly below, which relies on this helper having
        // attached a Bundle to the fragment.
        FragmentArgumentsHelper.setArguments(tag, data, updatePath, removePreviousFragmentFromStack, INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, fragment, isSearchMode);
        fragment.getArguments().putBoolean("searchMode", isSearchMode);
        fragment.getArguments().putString("additionalClass", nextClass);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup layoutContainer, Bundle savedInstanceState) {
        if (searchMode) {
            // An empty title is set before the layout is inflated.
            getGalrivexActivity().setToolbarTitle("");
        }
        return inflater.inflate(AppLayoutIds.fragment_catalogue_rewards_list, layoutContainer, false);
    }

    /**
     * Selects the saved tab, or else the tab whose 'selected' property is true.
     *
     * @param tabs the list of tab entries.
     */
    private void selectTab(final List<ISirenEntity> tabs) {

        // Worked cases: a saved position of 2 with three tabs selects tab 2; with -42 the tabs are
        // scanned, and if the second tab has selected "true" then index 1 is used; if no tab is
        // marked, index 0 is used.
        int tabIndex = selectedTabPosition;
        final TabLayout.Tab tabItem;

        if ((tabIndex >= 0) && (tabIndex < tabLayout.getTabCount())) {
            // Use index value.
            tabItem = tabLayout.getTabAt(selectedTabPosition);
        } else {
            // Search the property; the first tab is used when none is marked as selected.
            tabIndex = 0;
            for (int i = 0; i < tabs.size(); ++i) {
                final String selectedStr = SirenModelUtil.getProperty("selected", tabs.get(i));
                // parseBoolean is true only for "true" in any letter case; null or any other text
                // counts as not selected.
                boolean selected = Boolean.parseBoolean(selectedStr);

                if (selected) {
                    tabIndex = i;
                    break;
                }
            }
            tabItem = tabLayout.getTabAt(tabIndex);
        }

        // The listener is removed first so this programmatic select does not move the pager
        // through onTabSelected.
        tabLayout.setOnTabSelectedListener(null);
        tabItem.select();
        // Posting the runnable defers it to a later pass of the view's message queue; the listener
        // is then attached and the tab is selected again, but only on the first load, because
        // tabAlreadySelected is saved and restored.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setOnTabSelectedListener(new TabPageChangeListener(viewPager));
                if (!tabAlreadySelected) {
                    tabItem.select();
                    tabAlreadySelected = true;
                }
            }
        });
    }

    /**
     * The action is stored in a field because the submit listener reads it each time, so a later
     * call to this method also changes what a submit executes.
     */
    private void applySearchAction(ISirenAction searchAction) {
        this.searchAction = searchAction;
        searchView.setQueryHint(searchAction.getTitle());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is written into the action's "title" value before the click listener
                // runs the action, so the request carries the typed text.
                getBindingHolder().setValue("searchMondoFidatyRewards.title", query);
                ActionClickListener2 clickListener = new ActionClickListener2(CatalogueRewardsListFragment.this.searchAction, getContext(), getBindingHolder());
                clickListener.onClick(searchView);
                DeviceCapabilityUtils.hideKeyboard(getGalrivexActivity());
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes trigger nothing; only a submit runs the search.
                return false;
            }
        });
        focusSearchWithDelay();
    }

    /**
     * Handles the content of each tab by inserting either a message saying there are no entries for
     * this tab or a list of entries.
     */
    private class RewardsPagerAdapter extends PagerAdapter {

        /** The activity to be used. */
        private final CommonBaseActivity activity;

        /** The tab entities. */
        private final List<ISirenEntity> entities;

        /** The views and binding holders for the pager's content. */
        private final List<Pair<View, BindingHolder>> pageViews;

        /**
         * Constructor which receives the tabbar items.
         *
         * @param activity the {@link CommonBaseActivity} to be used.
         * @param entities the tab data items.
         */
        public RewardsPagerAdapter(CommonBaseActivity activity, List<ISirenEntity> entities) {
            this.activity = activity;
            this.entities = entities;
            // pageViews gets exactly one entry per tab entity, in the same order, so a position
            // indexes both lists.
            this.pageViews = new ArrayList<>();

            populatePages();
        }

        /**
         * Create a view per tab and initialize it with the content for the tab.
         */
        private void populatePages() {

            for (ISirenEntity rewardsList : entities) {
                // Each tab gets its own BindingHolder from the service locator, initialised with
                // the fragment's holder.
                ISirenEntity list = SirenModelUtil.getEmbeddedEntity("list", rewardsList);

                // An empty reward list gets a placeholder overlay showing the tab's text and
                // optional image instead of a list.
                if (list.getEmbeddedEntities().size() == 0) {
                    // no rewards in list

                    final String placeholderText = SirenModelUtil.getProperty("placeholderText", rewardsList);
                    final String placeholderImage = SirenModelUtil.getProperty("placeholderImage", rewardsList);

                    final SearchOverlay searchOverlay = new SearchOverlay(activity);
                    addPageView(searchOverlay);

                    final BindingHolder bindingHolder = ComponentProvider.ServiceLocator.from(activity).get(BindingHolder.class);
                    bindingHolder.init(activity, searchOverlay, getBindingHolder());

                    searchOverlay.setText(placeholderText);
                    if ((placeholderImage != null) && (placeholderImage.length() > 0)) {
                        final SearchOverlay.ImageHolder imageHolder = new SearchOverlay.ImageHolder(searchOverlay);
                        // When an image is given, it is loaded through the activity's image loader
                        // under this fragment's loader tag, and a local drawable is also set;
                        // without an image, the drawable is cleared.
                        activity.getImageLoader().load(placeholderImage, getLoaderTag()).into(imageHolder);
                        searchOverlay.setDrawable(ResourcesCompat.getDrawable(activity.getResources(), AppDrawables.clear_edittext, activity.getTheme()));
                    } else {
                        searchOverlay.setDrawable(null);
                    }

                    bindingHolder.updateEntity(rewardsList);
                    bindingHolder.bindViews(searchOverlay);
                    final Pair<View, BindingHolder> pair = Pair.create((View) searchOverlay, bindingHolder);
                    pageViews.add(pair);


                } else {
                    // list has some rewards

                    final RecyclerView listView = new RecyclerView(activity);
                    listView.setTag("online: list|VISIBLE, offline: list|VISIBLE");
                    addPageView(listView);

                    final BindingHolder bindingHolder = ComponentProvider.ServiceLocator.from(activity).get(BindingHolder.class);
                    bindingHolder.init(activity, listView, getBindingHolder());
                    // The list binder and the "itemReward" component and handler are registered
                    // before updateEntity and bindViews, so they are in place when the list's
                    // items are bound.
                    bindingHolder.register("list", new ListBinder());

                    bindingHolder.getComponentRegistry().register("itemReward", new ItemRewardComponent());
                    bindingHolder.register("itemReward", new ItemRewardHandler());

                    bindingHolder.updateEntity(rewardsList);
                    bindingHolder.bindViews(listView);
                    final Pair<View, BindingHolder> pair = Pair.create((View) listView, bindingHolder);
                    pageViews.add(pair);

                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but kept in pageViews, so instantiateItem can
            // add the same view again later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // Positions past the built pages return null and add nothing.
            if (position < pageViews.size()) {
                view = pageViews.get(position).first;
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return (view == object);
        }

        /**
         * Applies pager layout params to a page view.
         *
         * @param view the page view.
         */
        private void addPageView(View view) {

            // Only sets fresh pager layout params; the view is attached to the container in
            // instantiateItem.
            final ViewPager.LayoutParams pageParams = new ViewPager.LayoutParams();
            view.setLayoutParams(pageParams);
        }

    }

    /**
     * Switches the pager page when a tab is selected.
     *
     */
    private class TabPageChangeListener implements TabLayout.OnTabSelectedListener {
        /** The view pager to be used. */
        private final ViewPager pager;

        /**
         * Constructor that receives the view pager for which this listener should react to tab
         * changes.
         *
         * @param viewPager the view pager to react to.
         */
        public TabPageChangeListener(ViewPager viewPager) {
            super();

            this.pager = viewPager;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab is handled like a new selection, so the pager returns to that
            // tab's page.
            onTabSelected(tab);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            final int tabPosition = tab.getPosition();
            pager.setCurrentItem(tabPosition);
            // Stored in the fragment so that selectTab reuses this index on the next bind; saved
            // state instead reads the TabLayout's selection.
            selectedTabPosition = tabPosition;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // ignored
        }

    }

    /**
     * A one-shot subscriber: its first update opens the search setup, then it unsubscribes itself
     * under the same name it was registered with.
     */
    private class SpathActionCallback extends ActionCallback {

        private final String actionName;

        public SpathActionCallback(final String actionName) {
            super(false);
            this.actionName = actionName;
        }

        @Override
        public void update(INavigableEntity sourceEntity, ISirenEntity sirenEntity) {
            openSearchFragment(sourceEntity, sirenEntity);
            CommonBaseActivity activity = getGalrivexActivity();
            // Unsubscribing here means later updates for this name no longer reach this callback.
            activity.unsubscribeComponent(actionName, null, this);
        }
    }

    /**
     * Both factories build a plain instance; searchMode and additionalClass are set only from
     * arguments, which newInstance writes.
     */
    public static class RewardsListFragmentFactory extends FragmentFactory<CatalogueRewardsListFragment> {

        @Override
        protected CatalogueRewardsListFragment createFragment() {
            return new CatalogueRewardsListFragment();
        }
    }

    public static class SearchRewardsListFragmentFactory extends FragmentFactory<CatalogueRewardsListFragment> {

        @Override
        protected CatalogueRewardsListFragment createFragment() {
            return new CatalogueRewardsListFragment();
        }
    }
}
