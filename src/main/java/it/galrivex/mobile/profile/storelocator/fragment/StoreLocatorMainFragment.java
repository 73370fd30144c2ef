/*
 * Shows a list of stores near the device and keeps it in step with the device position. On resume
 * it registers as a location callback, first running a permission check if one is pending. Each
 * position update stores the coordinates and, when the loaded entity offers a "storeNear" action,
 * sends that action with them through the activity's navigator. When an entity loads, the list or
 * an empty placeholder is shown, and a search still marked pending is sent. The flag is set on
 * create, resume and refresh and cleared once a request goes out. A "map" link in the entity
 * becomes a toolbar item in portrait, or is navigated to directly in landscape.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.binding.binders.list.ListBinder;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.location.LocationListenerManager;
import it.galrivex.mobile.commonassets.location.LocationListenerManager.LocationCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkMenuItemClickListener;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.MenuIconCallback;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.profile.donapp.binding.CharitySearchBinder;
import it.galrivex.mobile.profile.storelocator.ResultsHost;
import it.galrivex.mobile.profile.storelocator.databinding.StoreItemSirenDataBinding;
import it.galrivex.mobile.profile.storelocator.databinding.StoreItemViewBinder;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class StoreLocatorMainFragment extends GalrivexDataBindingFragment implements LocationCallback {


    /**
     * Bundle key for requestLocationUpdate; when the bundle or the key is missing, the value is
     * read back as true.
     */
    private static final String BUNDLE_REQUEST_LOCATION_UPDATE = "REQUEST_LOCATION_UPDATE";
    /**
     * Request code sent with both permission requests; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int LOCATION_KILL_CODE = 42;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private TextView emptyPlaceholderView;
    /**
     * True after onCreate unless restored as false; set to false by the first location update and
     * saved with the instance state.
     */
    private boolean requestLocationUpdate;
    /**
     * Set in onViewCreated and cleared by checkLocationPermission, so the full check runs only at
     * the first resume after each view creation.
     */
    private boolean permissionCheckPending;
    /**
     * Set by onCreate, onResume and onRefresh; cleared only when searchNearStores actually sends a
     * request.
     */
    private boolean searchPending;
    /**
     * Last reported position; both stay 0.0 until the first location update arrives.
     */
    private double latitude;
    private double longitude;

    @Inject
    protected DialogBuilder dialogBuilder;
    @Inject
    protected LocationListenerManager locationListener;

    /**
     * Fills the first two fields of the "storeNear" action with latitude and then longitude as
     * decimal strings, so the action must declare at least two fields in that order; for example,
     * 45.46 and 9.19 become "45.46" and "9.19". Without the action nothing is sent and
     * searchPending keeps its value.
     */
    protected void searchNearStores() {
        ISirenAction action = getBindingHolder().find("storeNear", ISirenAction.class);
        if (action != null) {
            ActionFormHolder form = ActionFormFactory.create(action);
            List<ISirenActionField> fields = action.getFields();
            form.put(fields.get(0).getName(), Double.toString(latitude));
            form.put(fields.get(1).getName(), Double.toString(longitude));

            CommonBaseActivity activity = getGalrivexActivity();

            SimpleNavigationRequest storeRequest = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(action).setStrategy(INavigableEntity.Strategy.UPDATE_CACHE).setKind(activity.getForegroundNavigationTag()).setParameters(form.getValues()).build();
            activity.getSirenNavigator().navigate(storeRequest);
            // Cleared only after a request is handed to the navigator, so the check in
            // onEntityLoaded does not send the same search again.
            searchPending = false;
        }
    }

    /**
     * When fine location is already granted, updates start at once. Otherwise both fine and coarse
     * location are requested, and the answer comes back through onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(getGalrivexActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // Request the missing permissions
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_KILL_CODE);
        }
    }

    private void setupMapMenu() {
        ISirenLink mapLink = getBindingHolder().find("map", ISirenLink.class);
        if (mapLink == null) {
            return;
        }

        GalrivexCommonBaseActivity activity = getGalrivexActivity();

        // In landscape the map screen opens directly, unless a dialog is on top; in portrait it is
        // offered as a toolbar item instead.
        if (activity.isLandscape()) {
            if (activity.isDialogOnTop()) {
                return;
            }

            navigateToLink(mapLink, activity);
        } else {
            addMapMenuItem(mapLink, activity);
        }
    }

    private void navigateToLink(ISirenLink mapLink, GalrivexCommonBaseActivity activity) {
        // Refreshes the cache conditionally when the activity reports a connection, and reads only
        // from the cache when offline.
        SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(mapLink).setStrategy(activity.isConnected() ? INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE : INavigableEntity.Strategy.USE_CACHE).setKind(activity.getForegroundNavigationTag()).build();
        activity.getSirenNavigator().navigate(request);
    }

    private void addMapMenuItem(ISirenLink mapLink, final GalrivexCommonBaseActivity activity) {

        Menu toolbarMenu = getToolbar().getMenu();
        // Clears every existing toolbar item, so the map item is the only one left.
        toolbarMenu.clear();

        MenuItem mapMenuItem = toolbarMenu.add("Mappa");
        mapMenuItem.setOnMenuItemClickListener(new LinkMenuItemClickListener(activity, mapLink));
        mapMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The item is added with its text title first; an icon is loaded from the "thumbMapStore"
        // value only when that property and its value are present.
        ISirenProperty thumbnailProperty = getBindingHolder().find("thumbMapStore", ISirenProperty.class);
        if (thumbnailProperty != null && thumbnailProperty.getValue() != null) {
            activity.getImageLoader().load(thumbnailProperty.getValue(), activity.getImageTaskTag()).into(new MenuIconCallback(activity, mapMenuItem));
        }
    }

    /**
     * Clears the pending flag first, so the check runs once per view. When fine location is
     * granted, requestLocationPermission checks again and starts updates. Otherwise both branches
     * end in the same two-permission request; the rationale branch only reaches it through
     * requestLocationPermission.
     */
    private void checkLocationPermission() {
        permissionCheckPending = false;

        int checkSelfPermission = ContextCompat.checkSelfPermission(getGalrivexActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Location Permission acquired.", new Object[0]);
            requestLocationPermission();
        } else {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

            if (shouldShowRequestPermissionRationale) {
                Timber.d("Location Permission acquired.", new Object[0]);
                requestLocationPermission();
            } else {
                // Request the missing permissions
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_KILL_CODE);
            }
        }
    }

    /**
     * Registers only while resumed; a grant that arrives in another state starts updates at the
     * next onResume. onPause holds the matching unregister.
     */
    private void startLocationUpdates() {
        // location updates are only registered while the fragment is resumed
        if (isResumed()) {
            locationListener.addListener(this);
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity request, ISirenEntity entity2) {
        super.onEntityLoaded(request, entity2);

        // A new focus listener is attached on every load and replaces the one set before.
        StoreSearchFocusListener storeSearchFocusListener = new StoreSearchFocusListener(getGalrivexActivity());
        searchView.setOnQueryTextFocusChangeListener(storeSearchFocusListener);

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A missing adapter and an adapter with zero items both count as empty, so the placeholder
        // is shown.
        if (adapter == null || adapter.getItemCount() <= 0) {
            emptyPlaceholderView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyPlaceholderView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // A search that was wanted before an entity offering the action had loaded is sent now,
        // with the coordinates held at this point, which are 0.0 and 0.0 if no position has
        // arrived yet.
        if (searchPending) {
            searchNearStores();
        }
    }

    /**
     * Checks only fine location, through the activity.
     */
    public boolean hasLocationPermission() {
        return getGalrivexActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs on every onResume, so all these registrations are repeated each time the fragment
     * resumes.
     */
    protected void registerComponents() {
        ComponentRegistry registry = getGalrivexActivity().getComponentRegistry();
        // The filters are not in the build yet (the filter screen): their screen shows as a detail
        // of its entity.
        registry.register("storeDetail", new StoreDetailFragment.StoreDetailFactory());
        registry.register("filterStoreLocator", new PlaceholderDetailFragment.Factory(registry));
        registry.register("mapStoreLocator", new StoreLocatorMapFragment.MapFragmentFactory());
        registry.register("searchStoreLocator", new SearchFragment.SearchFragmentFactory());

        BindingHolder dataBindings = getBindingHolder();
        dataBindings.register(SearchView.class, new CharitySearchBinder());
        // The hosting activity must implement ResultsHost; otherwise this cast throws
        // ClassCastException.
        dataBindings.register("store", new StoreItemSirenDataBinding(dialogBuilder, ((ResultsHost) getGalrivexActivity()).isStartForResults()));

        // "store" is registered twice: as a data binding in the holder and as a view binder in the
        // holder's own component registry.
        ComponentRegistry componentRegistry = dataBindings.getComponentRegistry();
        componentRegistry.register("store", new StoreItemViewBinder());
        dataBindings.register("section", new ListBinder());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storelocator_list_main, null);
    }

    protected boolean readRequestLocationUpdate(Bundle savedInstanceState) {
        // Returns true when there is no saved state or the key is absent.
        return savedInstanceState != null ? savedInstanceState.getBoolean(BUNDLE_REQUEST_LOCATION_UPDATE, true) : true;
    }

    /**
     * Marks a search as pending, then either asks for permission or, when fine location is
     * granted, registers for location directly without the resumed check in startLocationUpdates.
     */
    public void onRefresh() {

        // prima si cerca la posizione
        searchPending = true;
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            locationListener.addListener(this);
        }
    }

    /**
     * Acts only while resumed: it sends the store search again and rebuilds the map entry. The
     * message is not used.
     */
    public void onNavigationResult(String message) {
        if (isResumed()) {
            searchNearStores();
            setupMapMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestLocationUpdate = readRequestLocationUpdate(savedInstanceState);
        searchPending = true;

        // Coordinates start at zero, and searchNearStores sends whatever values are held.
        latitude = 0.0;
        longitude = 0.0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Matches the registrations made in onResume, onRefresh and onRequestPermissionsResult, so
        // no updates are delivered while paused.
        locationListener.removeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_KILL_CODE) {
            // Only the first result is checked; both requests list fine location first. An empty
            // result array, which arrives when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Location Permission acquired.", new Object[0]);
                startLocationUpdates();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        configureBackButton();
        registerComponents();

        // The first resume after onViewCreated runs the full check, which may prompt the user;
        // later resumes only register when permission is already held.
        if (permissionCheckPending) {
            checkLocationPermission();
        } else if (hasLocationPermission()) {
            startLocationUpdates();
        }
        // Set again on every resume, so the next onEntityLoaded sends a fresh search.
        searchPending = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_REQUEST_LOCATION_UPDATE, requestLocationUpdate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arms the full permission check for the next onResume.
        permissionCheckPending = true;
        recyclerView = view.findViewById(R.id.storelocator_main_list);
        emptyPlaceholderView = view.findViewById(R.id.storelocator_main_empty_placeholder);
        searchView = view.findViewById(R.id.storelocator_main_search);
    }

    @Override
    public void onToolbarAvailable() {
        configureBackButton();
        applyTitleFromEntity();

        // Clears the menu even when there is no map link; in portrait setupMapMenu clears it again
        // before adding its item.
        Menu toolbarMenu = getToolbar().getMenu();
        toolbarMenu.clear();

        setupMapMenu();
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        searchNearStores();
        requestLocationUpdate = false;
    }

    /**
     * In portrait, closing stops location updates; in landscape the fragment stays registered.
     */
    public void onClose() {

        CommonBaseActivity activity = getGalrivexActivity();
        if (!activity.isLandscape()) {
            locationListener.removeListener(this);
        }
    }

    public static class Factory extends FragmentFactory<CommonBaseFragment> {

        public Factory() {
            // The fragment built here is tied to the UPDATE_CACHE strategy.
            super(INavigableEntity.Strategy.UPDATE_CACHE, 4);
        }

        @Override
        protected CommonBaseFragment createFragment() {
            return new StoreLocatorMainFragment();
        }

    }
}
