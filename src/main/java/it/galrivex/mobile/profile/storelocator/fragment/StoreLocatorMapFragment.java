/*
 * Shows stores on a map and follows the device position. When an entity loads, it reads
 * "mapStoreLocator.stores" from the root entity and adds a marker for each embedded store. It then
 * either fits the camera to the stores or centers it on a known position. The fragment forwards
 * its lifecycle callbacks to the MapView. Location updates are registered in onResume and removed
 * in onPause. In landscape, a listener subscribed to the "searchStoreLocator" component moves the
 * camera to the entities of that component's first section whenever it updates. It is unsubscribed
 * on pause and before it is replaced.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.location.LocationListenerManager;
import it.galrivex.mobile.commonassets.location.LocationListenerManager.LocationCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2.ConnectionState;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.profile.storelocator.map.StoreMapUtils;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class StoreLocatorMapFragment extends GalrivexDataBindingFragment implements LocationCallback {

    private ImageView compassView;
    private MapView mapView;
    /**
     * Last reported position, null until the first update. It decides whether an update moves the
     * camera and whether stores are fitted or centered.
     */
    private LatLng currentLatLng;

    @Inject
    protected LocationListenerManager locationProvider;
    @Inject
    protected SpathExecutor spathExecuter;
    private SectionMapListener sectionListener;

    private SearchView searchView;

    /**
     * Runs on each resume: landscape hides the search field, while portrait shows it and attaches
     * a new focus listener.
     */
    private void configureSearch() {
        if (getGalrivexActivity().isLandscape()) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);

            StoreSearchFocusListener listener = new StoreSearchFocusListener(getGalrivexActivity());
            searchView.setOnQueryTextFocusChangeListener(listener);
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity request, ISirenEntity entity) {
        super.onEntityLoaded(request, entity);

        // The map may not be ready yet, so the markers are added in the callback, which can run
        // after this method returns.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                showStores(googleMap);
            }
        });
    }

    @Override
    public void refreshContent() {
        super.refreshContent();

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storelocator_map, null);
    }

    private void showStores(GoogleMap googleMap) {
        ISirenEntity rootEntity = getBindingHolder().getEntity();

        try {
            GalrivexCommonBaseActivity activity = getGalrivexActivity();

            // The result is cast to ISirenEntity. A SpathException is only logged and leaves the
            // map unchanged.
            ISirenEntity storesEntity = (ISirenEntity) spathExecuter.evaluate(rootEntity, "mapStoreLocator.stores");

            List<ISirenEntity> storeEntities = storesEntity.getEmbeddedEntities();
            // With no stores, no markers are added, the camera stays put and no section listener
            // is subscribed.
            if (!storeEntities.isEmpty()) {
                fitStores(googleMap, activity, storeEntities);

                if (activity.isLandscape()) {
                    // The previous listener is unsubscribed first, so at most one listener from
                    // this fragment stays subscribed to the component.
                    if (sectionListener != null) {
                        activity.unsubscribeComponent("searchStoreLocator", null, sectionListener);
                    }

                    sectionListener = new SectionMapListener(googleMap, spathExecuter);
                    activity.updateComponent("searchStoreLocator", null, sectionListener);
                }

            }
        } catch (SpathException e) {
            Timber.e(e, "Error while configuring map");
        }

    }

    private void fitStores(GoogleMap googleMap, GalrivexCommonBaseActivity activity, List<ISirenEntity> storeEntities) {
        // The marker helper returns the bounds of the stores it added; zoom 16 is then used both
        // for fitting and for centering.
        LatLngBounds bounds = StoreMapUtils.addStoreMarkers(activity, googleMap, storeEntities);

        if (activity.isLandscape() || currentLatLng == null) {
            // In landscape, or without a known position, fit the view to the stores.
            StoreMapUtils.fitBounds(googleMap, bounds, 16.0F);
        } else {
            StoreMapUtils.centerOn(googleMap, currentLatLng, 16.0F);
        }
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Only the first update in portrait moves the camera. Later updates just store the
        // position, so the camera stays where it is.
        if (!getGalrivexActivity().isLandscape() && currentLatLng == null) {
            moveCameraTo(latLng);
        }
        // Stored in landscape too, because the compass button and fitStores read it.
        currentLatLng = latLng;
    }

    private void moveCameraTo(final LatLng latLng) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                StoreMapUtils.centerOn(googleMap, latLng, 16.0F);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mapView is only assigned in onViewCreated, so it can still be null here.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // MapView needs the fragment's lifecycle calls forwarded to keep its rendering in step.
        mapView.onPause();

        CommonBaseActivity activity = getGalrivexActivity();
        if (sectionListener != null) {
            activity.unsubscribeComponent("searchStoreLocator", null, sectionListener);
        }

        // Matches the registration in onResume.
        locationProvider.removeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        mapView.onResume();
        configureBackButton();
        configureSearch();
        // Registered on every resume; the first update then moves the camera if the position was
        // still unknown.
        locationProvider.addListener(this);
    }

    @Override
    public void onToolbarAvailable() {
        configureBackButton();

        Menu toolbarMenu = getToolbar().getMenu();
        toolbarMenu.clear();

        // When the entity has no "title" property, the toolbar keeps its current title.
        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);

        if (titleProperty != null) {
            setTitle(titleProperty.getValue());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchView = view.findViewById(R.id.storelocator_map_search);
        // A MapView from an earlier view is destroyed before the field is replaced, because
        // onDestroy only reaches the current one.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = view.findViewById(R.id.storelocator_map_map);
        // The MapView receives the saved state in its own onCreate.
        mapView.onCreate(savedInstanceState);

        compassView = view.findViewById(R.id.storelocator_map_compass);

        compassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The compass does nothing until a position has arrived.
                if (currentLatLng != null) {
                    moveCameraTo(currentLatLng);
                }
            }
        });
    }


    public static class SectionMapListener extends MapDataListener {
        public SectionMapListener(GoogleMap map, SpathExecutor executor) {
            // Always reads the embedded entities of the first "section", and runs on the UI
            // thread.
            super(map, executor, "section@0", true);
        }
    }

    /**
     * Callback that evaluates its path against each updated entity and moves the camera to the
     * bounds of the embedded entities' latitude and longitude.
     */
    public static class MapDataListener extends ActionCallback {

        private final GoogleMap map;
        private final SpathExecutor spathExecutor;
        private final String path;

        public MapDataListener(GoogleMap map, SpathExecutor executer, String path, boolean uiThread) {
            super(uiThread);
            this.map = map;
            this.spathExecutor = executer;
            this.path = path;
        }

        /**
         * Errors and connection changes are ignored; the camera keeps its last position.
         */
        public void onError(INavigableEntity request, String value) {
        }

        public void onConnectionStateChanged(ConnectionState state) {
        }

        @Override
        public void update(INavigableEntity request, ISirenEntity entity) {
            ISirenEntity rootEntity = entity;

            try {
                ISirenObject sirenObject = spathExecutor.evaluate(rootEntity, path);
                // Results that are not entities are ignored.
                if (sirenObject instanceof ISirenEntity) {
                    ISirenEntity sectionEntity = (ISirenEntity) sirenObject;
                    List<ISirenEntity> locations = sectionEntity.getEmbeddedEntities();
                    if (!locations.isEmpty()) {
                        LatLngBounds.Builder builder = LatLngBounds.builder();

                        double latitude;
                        double longitude;

                        for (ISirenEntity e : locations) {
                            // Each entity must carry numeric "latitude" and "longitude"
                            // properties. A missing or non-numeric value makes parseDouble throw,
                            // and the catch below handles only SpathException.
                            latitude = Double.parseDouble(SirenModelUtil.getProperty("latitude", e));
                            longitude = Double.parseDouble(SirenModelUtil.getProperty("longitude", e));

                            builder.include(new LatLng(latitude, longitude));
                        }
                        // For points (45.0, 9.0) and (45.5, 9.3) the bounds run from (45.0, 9.0)
                        // in the south-west to (45.5, 9.3) in the north-east.
                        LatLngBounds bounds = builder.build();
                        // Here 16 is padding in pixels around the bounds, not a zoom level.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16));
                    }

                }
            } catch (SpathException e) {
                Timber.e(e, "e.printStackTrace() removal");
            }

        }

    }

    public static class MapFragmentFactory extends FragmentFactory<StoreLocatorMapFragment> {
        /**
         * Builds a new map fragment for each request, using the factory's default settings.
         */
        @Override
        protected StoreLocatorMapFragment createFragment() {
            return new StoreLocatorMapFragment();
        }
    }
}
