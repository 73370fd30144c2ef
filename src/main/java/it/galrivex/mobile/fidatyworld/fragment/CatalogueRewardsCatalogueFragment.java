/*
 * Shows a rewards catalogue as tabs, one `ViewPager` page per entity embedded in a `tabBar`
 * entity, with a search button and a points item in the toolbar. The views are looked up in
 * `onViewCreated`, and `onEntityLoaded` relies on them: it sets up search, creates the points
 * controller once, then builds the pager and chooses the starting tab. Each page is either a
 * placeholder overlay or a bound `RecyclerView`, and each has its own child `BindingHolder` under
 * the fragment's holder. `tabPosition` and `tabAlreadySelected` are shared between the tab
 * listener, the saved instance state and the initial tab selection. The points component is
 * updated in `onResume` and unsubscribed in `onPause`.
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

import it.galrivex.mobile.appuni.binding.binders.ItemTextBinder;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.StrawberryPointsController;
import it.galrivex.mobile.appuni.ui.widget.SearchOverlay;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.fidatyworld.AppLayoutIds;
import it.galrivex.mobile.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class CatalogueRewardsCatalogueFragment extends GalrivexDataBindingFragment {

    /**
     * Bundle keys for the two values saved in `onSaveInstanceState` and restored in `onCreate`.
     */
    private static final String TAB_ALREADY_SELECTED = "TAB_ALREADY_SELECTED";
    private static final String TAB_BAR_SELECTION = "tabbar_selection";

    /**
     * Keeps the pager in step with the tab bar and records the chosen index in the outer
     * `tabPosition`; a reselected tab is handled like a new selection, so the pager is moved
     * again.
     */
    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;

        public TabSelectionListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            final int selectedTabPosition = tab.getPosition();
            viewPager.setCurrentItem(selectedTabPosition);
            tabPosition = selectedTabPosition;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Passed to the `StrawberryPointsController` created in `onEntityLoaded`.
     */
    protected @Inject
    SpathExecutor spathExecuter;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Holds the restored tab index, or -42 when nothing was saved; the tab listener overwrites it.
     */
    private int tabPosition;

    /**
     * Becomes true once the deferred first selection has run, so a restored fragment does not
     * select its tab a second time.
     */
    private boolean tabAlreadySelected;

    /**
     * Created only once, on the first `onEntityLoaded`; a null value makes `onResume` and
     * `onPause` skip the component calls.
     */
    private StrawberryPointsController strawberryPointsController;

    private ISirenEntity strawberryPointsEntity;
    private SearchView searchView;
    private Button searchButton;

    /**
     * Builds all pages eagerly in the constructor and keeps each view with its `BindingHolder`, so
     * the pager reuses the same view instance every time a page is shown.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private final CommonBaseActivity activity;
        private final List<ISirenEntity> entities;
        private final List<Pair<View, BindingHolder>> pages;

        public TabPagerAdapter(CommonBaseActivity activity, List<ISirenEntity> entities) {
            this.activity = activity;
            this.entities = entities;
            pages = new ArrayList<>();
            buildPages();
        }

        /**
         * Adds exactly one page per entity, in entity order, so `pages` lines up index by index
         * with `entities`.
         */
        private void buildPages() {
            for (final ISirenEntity entity : entities) {
                final ViewGroup pageLayout;
                // Check if we have a placeholder page (the list of items is empty).
                final ISirenEntity list = SirenModelUtil.getEmbeddedEntity("list", entity);
                // An empty `list` sub-entity decides the page type: a placeholder overlay when it
                // has no items, and a list page otherwise.
                if (list.getEmbeddedEntities().size() == 0) {
                    // No items: prepare a placeholder page.
                    final String placeholderText = SirenModelUtil.getProperty("placeholderText", entity);
                    final String placeholderImage = SirenModelUtil.getProperty("placeholderImage", entity);
                    pageLayout = new SearchOverlay(activity);
                    applyPageLayout(pageLayout);
                    final BindingHolder bindings = ComponentProvider.ServiceLocator.from(activity)
                            .get(BindingHolder.class);
                    // The fragment's holder is passed as the parent of the page's own holder.
                    bindings.init(activity, pageLayout, getBindingHolder());
                    // Placeholder text and image are set manually.
                    ((SearchOverlay) pageLayout).setText(placeholderText);
                    // With a non-empty image URL, the loader fills the overlay through an
                    // `ImageHolder` and the `clear_edittext` drawable is set; a null or empty URL
                    // leaves the overlay with no drawable.
                    if (placeholderImage != null && placeholderImage.length() > 0) {
                        final SearchOverlay.ImageHolder holder = new SearchOverlay.ImageHolder((SearchOverlay) pageLayout);
                        activity.getImageLoader().load(placeholderImage, getLoaderTag()).into(holder);
                        ((SearchOverlay) pageLayout).setDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.clear_edittext, activity.getTheme()));
                    } else {
                        ((SearchOverlay) pageLayout).setDrawable(null);
                    }
                    // The entity is bound only after the text and image are set by hand.
                    bindings.updateEntity(entity);
                    bindings.bindViews(pageLayout);
                    Pair<View, BindingHolder> page = Pair.create(pageLayout, bindings);
                    pages.add(page);
                } else {
                    // Prepare rewards list.
                    pageLayout = new RecyclerView(activity);
                    pageLayout.setTag("online: list|VISIBLE, offline: list|VISIBLE");
                    applyPageLayout(pageLayout);
                    final BindingHolder bindings = ComponentProvider.ServiceLocator.from(activity)
                            .get(BindingHolder.class);
                    bindings.init(activity, pageLayout, getBindingHolder());

                    // The list binder and the `itemText` factory and binder are registered before
                    // `updateEntity` and `bindViews` run the binding.
                    bindings.register("list", new ListBinder());

                    bindings.getComponentRegistry().register("itemText", new ItemTextViewFactory());
                    bindings.register("itemText", new ItemTextBinder());

                    bindings.updateEntity(entity);
                    bindings.bindViews(pageLayout);

                    Pair<View, BindingHolder> page = Pair.create(pageLayout, bindings);
                    pages.add(page);

                }
            }
        }

        @Override
        public int getCount() {
            // Matches `pages.size()`, since `buildPages` adds one page per entity.
            return entities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Guard against positions beyond the built pages
            if (position < pages.size()) {

                Pair<View, BindingHolder> page = pages.get(position);

                View pageLayout = page.first;
                // The prebuilt view is added again each time; `destroyItem` must remove it first,
                // because Android refuses to add a view that already has a parent.
                container.addView(pageLayout);

                return pageLayout;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            // The key returned by `instantiateItem` is the page view itself, so identity
            // comparison is enough.
            return view == key;
        }

        private void applyPageLayout(View page) {
            // Default `ViewPager.LayoutParams` make the page fill the pager.
            page.setLayoutParams(new ViewPager.LayoutParams());
        }

    }

    public static class CatalogueFragmentFactory extends FragmentFactory<CatalogueRewardsCatalogueFragment> {

        @Override
        protected CatalogueRewardsCatalogueFragment createFragment() {
            return new CatalogueRewardsCatalogueFragment();
        }
    }

    /**
     * Runs on every `onResume`, registering `RewardsTabContent` as the binder for the `TabLayout`
     * class on the fragment's holder.
     */
    private void registerTabRenderer() {
        getBindingHolder().register(TabLayout.class,
                new RewardsTabContent());
    }

    private void loadTabs() {
        // When the current entity has no `tabBar`, no adapter is set and no tab is selected.
        final ISirenEntity tabBar = SirenModelUtil.getEmbeddedEntity("tabBar", getBindingHolder().getEntity());
        if (tabBar != null) {
            final List<ISirenEntity> entities = tabBar.getEmbeddedEntities();

            // Each entity load creates a new adapter and rebuilds every page.
            viewPager.setAdapter(new TabPagerAdapter(getGalrivexActivity(), entities));

            selectInitialTab(entities);
        }
    }

    /**
     * Uses tabPosition when it is a valid tab index, otherwise the first entity whose "selected"
     * property parses as true, or the first tab when none does. Boolean.parseBoolean gives false for null and for anything but
     * "true", ignoring case.
     */
    private void selectInitialTab(final List<ISirenEntity> entities) {
        int initialTabPosition = tabPosition;
        // Example: on a fresh start `tabPosition` is -42, so the search runs; if the entity at
        // index 2 has `selected` set to "true", tab 2 is chosen. A restored index of 1 with three
        // tabs is used directly.
        if (initialTabPosition < 0 || initialTabPosition >= tabLayout.getTabCount()) {
            initialTabPosition = 0;
            for (int i = 0; i < entities.size(); ++i) {
                final ISirenEntity currentEntity = entities.get(i);
                if (Boolean.parseBoolean(SirenModelUtil.getProperty("selected", currentEntity))) {
                    initialTabPosition = i;
                    break;
                }
            }
        }

        final TabLayout.Tab tab = tabLayout.getTabAt(initialTabPosition);

        // The listener is removed so this `select` call neither moves the pager nor overwrites
        // `tabPosition`.
        tabLayout.setOnTabSelectedListener(null);
        tab.select();
        // Deferring to the tab bar's message queue lets the current pass finish before the
        // listener is attached and the pager is moved.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setOnTabSelectedListener(new TabSelectionListener(viewPager));
                viewPager.setCurrentItem(tab.getPosition());
                if (!tabAlreadySelected) {
                    // Reselect the tab only on first render.
                    tab.select();
                    tabAlreadySelected = true;
                }
            }
        });
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();

        // The back button and title are applied only once the toolbar exists.
        configureBackButton();
        applyTitleFromEntity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored values are read later by `selectInitialTab`, once the entity loads.
            tabAlreadySelected = savedInstanceState.getBoolean(TAB_ALREADY_SELECTED);
            tabPosition = savedInstanceState.getInt(TAB_BAR_SELECTION);
        } else {
            tabAlreadySelected = false;
            // Negative marks "no saved tab position".
            tabPosition = -42;
        }
    }

    /*
     * View creation phase
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views must be found before `onEntityLoaded`, which uses the search views and the
        // tab bar without null checks.
        tabLayout = view.findViewById(R.id.rewards_catalogue_tab_layout);
        viewPager = view.findViewById(R.id.rewards_catalogue_view_pager);
        searchButton = view.findViewById(R.id.rewards_catalogue_search_button);
        searchView = view.findViewById(R.id.rewards_catalogue_search);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops updates to the points component while the fragment is paused; `onResume` restores
        // them.
        if (strawberryPointsController != null) {
            getGalrivexActivity().unsubscribeComponent("strawberryPoints",
                    null, strawberryPointsController);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTabRenderer();

        if (strawberryPointsController != null) {
            getGalrivexActivity().updateComponent("strawberryPoints",
                    null, strawberryPointsController);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the view exists, nothing is saved. When it exists, the index comes from the tab
        // bar rather than from `tabPosition`.
        if (tabLayout != null) {
            outState.putInt(TAB_BAR_SELECTION,
                    tabLayout.getSelectedTabPosition());
            outState.putBoolean(TAB_ALREADY_SELECTED, tabAlreadySelected);
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity parentEntity, ISirenEntity entity) {
        super.onEntityLoaded(parentEntity, entity);
        // The hint is applied only when the entity provides a `searchHint` property.
        final ISirenProperty searchHint = getBindingHolder().find("searchHint",
                ISirenProperty.class);
        if (searchHint != null) {
            searchView.setQueryHint(searchHint.getValue());
        }

        // The search field does not take focus; searching goes through the button, which opens a
        // separate results fragment.
        searchView.setFocusable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatalogueRewardsListFragment f = CatalogueRewardsListFragment.newInstance("rewardsListSearchResult", "this", null, false, true, getSirenClass());
                getGalrivexActivity().showCommonFragment(f);
            }
        });

        final CommonBaseActivity activity = getGalrivexActivity();
        // The toolbar menu is cleared and given a single item, which the new controller is
        // attached to; later loads keep both.
        if (strawberryPointsController == null) {
            final Menu toolbarMenu = getToolbar().getMenu();
            toolbarMenu.clear();
            final MenuItem fragolaMenuItem = toolbarMenu.add("Fragola");
            strawberryPointsController = new StrawberryPointsController(getGalrivexActivity(), spathExecuter,
                    "this");
            activity.updateComponent("strawberryPoints",
                    null, strawberryPointsController);
            strawberryPointsController.attachToMenuItem(fragolaMenuItem);
        }

        if (strawberryPointsEntity != null) {
            strawberryPointsEntity = null;
        }
        // Looked up again on every load, so a missing sub-entity is logged and the controller is
        // not updated.
        strawberryPointsEntity = getBindingHolder().find("strawberryPoints",
                ISirenEntity.class);
        if (strawberryPointsEntity != null) {
            activity.updateComponent("strawberryPoints",
                    null, strawberryPointsController);
            strawberryPointsController.update(null, strawberryPointsEntity);
        } else {
            Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
        }

        // Tabs are built last, after search and the toolbar are set up.
        loadTabs();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false, so the inflated view is returned for the caller to attach.
        return inflater.inflate(AppLayoutIds.fragment_catalogue_rewards_catalogue, container,
                false);
    }
}
