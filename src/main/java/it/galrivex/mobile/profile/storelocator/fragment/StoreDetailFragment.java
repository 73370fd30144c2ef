/*
 * Shows a store's detail screen from a bound hypermedia entity: name, address and city texts, a
 * static map image, a favourite star and a tab bar whose pages come from the "tabBar" entity's
 * embedded entities. Once an entity is bound, bindEntity reads latitude and longitude, loads the
 * map image after the image view has a size, binds the star, makes the three texts open the map
 * screen and builds the pager before choosing a tab. The toolbar is rebuilt separately, with a
 * share item when the entity has a "share" link and a navigate item in every case. The selected
 * tab index and a flag for the deferred first selection survive recreation through the saved-state
 * bundle read in onCreate.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.appuni.q.ShareListener;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.util.DrawableUtils;
import app.navigation.NavigationException;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.components.RewardsTabContent;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.net.image.MenuIconCallback;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.appuni.siren.binder.ItemDoubleTextBinder;
import it.galrivex.mobile.profile.storelocator.helper.NavigateClickListener;
import it.galrivex.mobile.promotions.fragment.CategoriesTabFragment;
import it.galrivex.mobile.promotions.fragment.FlyerReaderFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class StoreDetailFragment extends GalrivexDataBindingFragment {
    private TextView storeNameView;
    private TextView storeAddressView;
    private TextView storeCityView;
    private ImageView starThumbView;
    private TabLayout tabLayout;
    private ViewPager pager;
    /**
     * Set to true once the posted selection in selectInitialTab has run; it is saved and restored
     * so a recreated fragment skips that second select.
     */
    private boolean tabAlreadySelected;
    /**
     * Tab position to restore; any value below zero or at least the tab count makes
     * selectInitialTab fall back to the entity's marked tab.
     */
    private int selectedTabIndex;
    @Inject DialogBuilder dialogBuilder;
    @Inject StyleSheet styleSheet;
    @Inject SpathExecutor spathExecuter;
    private ImageView staticMapView;

    public static class StoreDetailFactory extends FragmentFactory<StoreDetailFragment> {
        @Override protected StoreDetailFragment createFragment() { return new StoreDetailFragment(); }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabLayout != null) {
            // When the view was never created no index is written, and onCreate's getInt then
            // yields 0 for the missing key, so tab 0 is restored rather than the marked tab.
            outState.putInt("tabbar_selection", tabLayout.getSelectedTabPosition());
        }
        outState.putBoolean("TAB_ALREADY_SELECTED", tabAlreadySelected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The keys must match the two strings written in onSaveInstanceState.
            tabAlreadySelected = savedInstanceState.getBoolean("TAB_ALREADY_SELECTED");
            selectedTabIndex = savedInstanceState.getInt("tabbar_selection");
        } else {
            tabAlreadySelected = false;
            // out of range on purpose: the tab marked as selected by the entity is used instead
            selectedTabIndex = -42;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        configureBackButton();
        // Registration runs on every resume, so the same keys are registered again after each
        // pause.
        registerViewFactories();
    }

    /**
     * Binds the "tabBar" key to the rewards tab content and every ImageView to a fit-center scaled
     * binder in this fragment's holder, and registers the "flyers" and "promoCategories" factories
     * in a registry scoped to this fragment.
     */
    protected void registerViewFactories() {
        BindingHolder bindingHolder = getBindingHolder();
        bindingHolder.register("tabBar", new RewardsTabContent());
        bindingHolder.register(ImageView.class, new ScaledImageBinder(ImageView.ScaleType.FIT_CENTER));
        ComponentRegistry localComponentRegistry = getGalrivexActivity().getComponentRegistry().forFragment(this);
        localComponentRegistry.register("flyers", new FlyerReaderFragment.FlyerReaderFactory());
        localComponentRegistry.register("promoCategories", new CategoriesTabFragment.CategoriesTabFragmentFactory(true));
    }

    @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle settings) {
        // With a null parent the root's XML layout_* attributes are ignored and the view is not
        // attached here.
        return inflater.inflate(R.layout.fragment_storelocator_detail_main, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindEntity dereferences these cached views, so they must be set before any entity is
        // bound.
        super.onViewCreated(view, savedInstanceState);
        staticMapView = (ImageView) view.findViewById(R.id.storelocator_detail_staticmap);
        storeNameView = (TextView) view.findViewById(R.id.storelocator_detail_description_store_name);
        storeAddressView = (TextView) view.findViewById(R.id.storelocator_detail_description_store_address);
        storeCityView = (TextView) view.findViewById(R.id.storelocator_detail_description_store_city);
        starThumbView = (ImageView) view.findViewById(R.id.storelocator_detail_favourite_thumb);
        tabLayout = (TabLayout) view.findViewById(R.id.storelocator_detail_tabbar);
        pager = (ViewPager) view.findViewById(R.id.storelocator_detail_pager);
    }

    @Override public void onToolbarAvailable() {
        configureBackButton();
        Menu menu = getToolbar().getMenu();
        // Clearing first keeps repeated calls from stacking duplicate share and navigate items.
        menu.clear();
        BindingHolder bindingHolder = getBindingHolder();
        ISirenEntity entity = bindingHolder.getEntity();
        if (entity != null) {
            ISirenLink link = SirenModelUtil.getLinkByRel(entity, "share");
            // The share item appears only when the bound entity carries a "share" link; its href
            // and title go to the listener.
            if (link != null) {
                String href = link.getHref();
                String title = link.getTitle();
                ShareListener menuListener = new ShareListener(getActivity(), href, title);
                MenuItem addItem = menu.add("Condividi");
                addItem.setIcon(DrawableUtils.getDrawable(getGalrivexActivity(), R.drawable.abc_ic_menu_share_material));
                addItem.setOnMenuItemClickListener(menuListener);
                addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // The navigate item is added even without an entity, and latitude, longitude and
        // mapRouteMessage are dereferenced directly, so the bound data must contain them.
        MenuItem addItem = menu.add("Naviga");
        CommonBaseActivity activity = getGalrivexActivity();
        ISirenProperty nameStore = bindingHolder.find("nameStore", ISirenProperty.class);
        ISirenProperty latitude = bindingHolder.find("latitude", ISirenProperty.class);
        ISirenProperty longitude = bindingHolder.find("longitude", ISirenProperty.class);

        String lat = latitude.getValue();
        String lon = longitude.getValue();
        // A missing store name becomes an empty description for the navigation picker.
        String description = nameStore != null ? nameStore.getValue() : "";
        String pickerTitle = getBindingHolder().find("mapRouteMessage", ISirenProperty.class).getValue();

        addItem.setOnMenuItemClickListener(new NavigateClickListener(activity, dialogBuilder, description, lat, lon, pickerTitle));
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        ISirenProperty thumbMapRoute = bindingHolder.find("thumbMapRoute", ISirenProperty.class);
        // The thumbMapRoute image, when present, replaces the item's icon once loaded, tied to
        // this fragment's loader tag.
        if (thumbMapRoute != null && thumbMapRoute.getValue() != null) {
            activity.getImageLoader().load(thumbMapRoute.getValue(), getLoaderTag()).into(new MenuIconCallback(activity, addItem));
        }

        ISirenProperty title = bindingHolder.find("title", ISirenProperty.class);
        if (title != null) {
            setTitle(title.getValue());
        }
    }

    @Override protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        // The base binding runs first, and then the coordinates are read once from the holder and
        // passed on as strings to the map image and the click listeners.
        super.bindEntity(navigableEntity, sirenEntity);
        ISirenProperty latitudeP = getBindingHolder().find("latitude", ISirenProperty.class);
        ISirenProperty longitudeP = getBindingHolder().find("longitude", ISirenProperty.class);
        String latitude = latitudeP.getValue();
        String longitude = longitudeP.getValue();
        loadStaticMapWhenLaidOut(latitude, longitude);
        loadStarThumb(sirenEntity);
        bindStoreClickListeners(latitude, longitude);
        // Tabs are set up last, after the header views have their data.
        setupTabs();
    }

    /**
     * Each embedded entity of "tabBar" becomes one pager page in list order, and the same list
     * goes to selectInitialTab so an entity's index is its page's index.
     */
    private void setupTabs() {
        BindingHolder bindingHolder = getBindingHolder();
        ISirenEntity entity = bindingHolder.find("tabBar", ISirenEntity.class);
        List<ISirenEntity> entities = entity.getEmbeddedEntities();
        PagerAdapter tabsAdapter = new StoreTabsAdapter(getGalrivexActivity(), entities);
        pager.setAdapter(tabsAdapter);
        selectInitialTab(entities);
    }

    private void bindStoreClickListeners(final String latitude, final String longitude) {
        // A single listener serves all three texts and opens the map screen with the coordinates
        // captured at bind time.
        StoreLocatorDetailMapFragment.MapOpenClickListener clickListener =
                new StoreLocatorDetailMapFragment.MapOpenClickListener(this, latitude, longitude);
        storeNameView.setOnClickListener(clickListener);
        storeAddressView.setOnClickListener(clickListener);
        storeCityView.setOnClickListener(clickListener);
    }

    private void loadStarThumb(ISirenEntity sirenEntity) {
        // The star is bound only when the entity offers no "selectPreferedStore" action; the
        // binding registered under "starThumb" is cast to DataBinding and applied to
        // starThumbView, and a missing property leaves the view as it is.
        if (SirenModelUtil.getActionByName(sirenEntity, "selectPreferedStore") == null) {
            try {
                // keeps the catch clause legal for the checked exception
                if (false) throw (NavigationException) null;
                ISirenProperty starThumb = getBindingHolder().find("starThumb", ISirenProperty.class);
                if (starThumb != null) {
                    ((DataBinding) getBindingHolder().getBinding("starThumb", starThumbView)).bind(getBindingHolder(), starThumbView, starThumb);
                }
            } catch (NavigationException e) {
                Timber.e(e, "Cannot find property starThumb");
            }
        }
    }

    private void loadStaticMapWhenLaidOut(final String latitude, final String longitude) {
        final int width = staticMapView.getWidth();
        final int height = staticMapView.getHeight();
        // Example: on a first bind before layout both sizes are 0, so a listener waits; the first
        // layout pass removes it and loads the map once.
        if (width > 0 && height > 0) {
            loadStaticMap(latitude, longitude);
        } else {
            staticMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first ensures later layout changes do not request the
                    // map again.
                    v.removeOnLayoutChangeListener(this);
                    ImageView imageView = (ImageView) v;
                    int staticMapWidth = imageView.getWidth();
                    int staticMapHeight = imageView.getHeight();
                    loadStaticMap(latitude, longitude);
                }
            });
        }
    }

    private void loadStaticMap(String latitude, String longitude) {
        // The endpoint resource is formatted with latitude as the first argument and longitude as
        // the second, inserting the strings as they are.
        String url = String.format(getGalrivexActivity().getString(R.string.storelocator_detail_static_map_endpoint), latitude, longitude);
        getGalrivexActivity().getImageLoader().load(url, getLoaderTag()).into(new ImageViewTarget(staticMapView));
    }

    /**
     * Uses the stored index when it falls within the tab count. Otherwise it uses the first
     * embedded entity whose "selected" property parses as true, ignoring case; a missing property
     * counts as false. If no entity is marked, the first tab is used.
     */
    private void selectInitialTab(final List<ISirenEntity> entities) {
        int tabIdx = selectedTabIndex;
        // Example: a fresh start leaves -42, so the scan runs; a restored 2 with 3 tabs keeps tab
        // 2.
        if (tabIdx < 0 || tabIdx >= tabLayout.getTabCount()) {
            tabIdx = 0;
            for (int i = 0; i < entities.size(); ++i) {
                ISirenEntity entity = entities.get(i);
                boolean selected = Boolean.parseBoolean(SirenModelUtil.getProperty("selected", entity));
                if (selected) {
                    tabIdx = i;
                    break;
                }
            }
        }
        // Example: 2 tabs in portrait give fixed mode, 4 tabs in portrait give scrollable mode,
        // and any count in landscape gives fixed.
        if (getCommonActivity().isLandscape() || tabLayout.getTabCount() < 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        final TabLayout.Tab tab = tabLayout.getTabAt(tabIdx);
        // The listener is cleared so this first select cannot drive the pager through a listener
        // left from an earlier setup.
        tabLayout.setOnTabSelectedListener(null);
        tab.select();
        // the pager listener is attached only after the initial selection has been applied
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setOnTabSelectedListener(new PagerTabListener(pager));
                // With the pager listener now attached, selecting an already-selected tab fires
                // onTabReselected, which PagerTabListener forwards to onTabSelected, so the pager
                // moves to that page.
                if (!tabAlreadySelected) {
                    tab.select();
                    tabAlreadySelected = true;
                }
            }
        });
    }

    /**
     * Builds every page in the constructor, one RecyclerView per entity with its own binding
     * holder initialised with the fragment's holder, and keeps the pages for the adapter's
     * lifetime.
     */
    private class StoreTabsAdapter extends PagerAdapter {

        private final CommonBaseActivity activity;
        private final List<Pair<View, BindingHolder>> pageViews;
        private final List<ISirenEntity> entities;

        public StoreTabsAdapter(CommonBaseActivity activity, List<ISirenEntity> entities) {
            this.activity = activity;
            this.entities = entities;
            pageViews = new ArrayList<>();

            buildPages();
        }

        private void buildPages() {
            for (ISirenEntity entity : entities) {
                RecyclerView page = new RecyclerView(activity);
                page.setTag("online: this |VISIBLE, offline: this|VISIBLE");
                applyPageLayoutParams(page);
                // One holder is requested per page and paired with that page.
                BindingHolder bindingHolder = ServiceLocator.from(getCommonActivity()).get(BindingHolder.class);
                bindingHolder.init(activity, page, getBindingHolder());
                // Both "section" and "itemWith2Text" are registered as component factories and as
                // binders in the page's holder.
                bindingHolder.getComponentRegistry().register("section", new ListItemFactory());
                bindingHolder.register("section", new ListItemPresenter());
                bindingHolder.getComponentRegistry().register("itemWith2Text", new ItemDoubleTextBinder());
                bindingHolder.register("itemWith2Text", new ItemDoubleTextBinder());
                // The page's entity is set before bindViews so the views are bound to this tab's
                // data.
                bindingHolder.updateEntity(entity);
                try {
                    if (false) throw (NavigationException) null;
                    bindingHolder.bindViews(page);
                } catch (NavigationException e) {
                    Timber.e(e, "e.printStackTrace() removal");
                }
                Pair<View, BindingHolder> pair = Pair.create(page, bindingHolder);
                // Pages are appended in entity order, so pageViews index i belongs to entities
                // index i.
                pageViews.add(pair);
            }
        }

        @Override public int getCount() {
            // Equal to the page count, since buildPages makes exactly one page per entity.
            return this.entities.size();
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == o;
        }

        @Override public Object instantiateItem(ViewGroup view, int position) {
            // Pages are only removed from the container in destroyItem and stay in pageViews, so
            // returning to a position re-adds the same bound view.
            if (position < pageViews.size()) {
                View itemView = pageViews.get(position).first;
                view.addView(itemView);
                return itemView;
            } else {
                return null;
            }
        }

        @Override public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        private void applyPageLayoutParams(View page) {
            // Default ViewPager layout params let the pager size each page.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            page.setLayoutParams(params);
        }
    }

    /**
     * Keeps the pager on the tab's page. Reselection delegates to selection, and unselection does nothing.
     */
    private static class PagerTabListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;

        public PagerTabListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }

        @Override public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
        }

        @Override public void onTabUnselected(TabLayout.Tab tab) {}
    }
}
