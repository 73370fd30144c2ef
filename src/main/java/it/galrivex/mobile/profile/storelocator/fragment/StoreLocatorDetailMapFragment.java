/*
 * Shows one store on an interactive map. MapOpenClickListener, which the detail screen attaches to
 * its texts, opens this fragment for the same href, spath expression and siren class. After an
 * entity is bound, the map is fetched asynchronously, a marker is placed from the entity's
 * latitude and longitude, and the bounds are fitted. Lifecycle calls are forwarded to the MapView,
 * location updates are received between onResume and onPause, and the latest fix is kept for the
 * compass button. The toolbar gets the entity's title and a navigate item.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.location.LocationListenerManager;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.ImmutableISirenEntity;
import it.galrivex.mobile.commonassets.net.image.MenuIconCallback;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.profile.storelocator.map.StoreMapUtils;
import it.galrivex.mobile.profile.storelocator.helper.NavigateClickListener;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

public class StoreLocatorDetailMapFragment extends GalrivexDataBindingFragment
        implements LocationListenerManager.LocationCallback {

    public static class MapOpenClickListener implements View.OnClickListener {
        private final CommonBaseFragment navigableFragment;
        private final String latitude;
        private final String longitude;

        public MapOpenClickListener(CommonBaseFragment navigableFragment, String latitude, String longitude) {
            this.navigableFragment = navigableFragment;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override public void onClick(View view) {
            // The new fragment reuses the caller's href, spath expression and siren class, with
            // tabContainer and fullscreen both false, and the activity shows it.
            StoreLocatorDetailMapFragment fragment = StoreLocatorDetailMapFragment.newInstance(navigableFragment.getHref(),
                    navigableFragment.getBindingSpathExpression(), navigableFragment.getSirenClass(), false, false, latitude, longitude);
            navigableFragment.getCommonActivity().showFragment((Fragment) fragment);
        }
    }

    private MapView mapView;
    private ISirenEntity storeEntity;
    @Inject protected DialogBuilder dialogBuilder;
    @Inject protected LocationListenerManager locationProvider;
    private ImageView compassView;
    private LatLng selectedLatLng;

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.bindEntity(navigableEntity, sirenEntity);
        // The callback runs once the map is ready, so the marker may be placed after bindEntity
        // has returned.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(GoogleMap googleMap) {
                showStoreOnMap(googleMap);
            }
        });
    }

    @Override public void refreshContent() {
        super.refreshContent();
    }

    @Override public void onToolbarAvailable() {
        configureBackButton();
        Menu menu = getToolbar().getMenu();
        // Clearing first keeps repeated calls from adding a second navigate item.
        menu.clear();

        BindingHolder bindingHolder = getBindingHolder();
        ISirenProperty title = bindingHolder.find("title", ISirenProperty.class);
        if (title != null) {
            setTitle(title.getValue());
        }
        addNavigateMenuItem(getGalrivexActivity(), bindingHolder, menu);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storelocator_detail_map, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is set only in onViewCreated, so it may still be null here.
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
        mapView.onPause();
        // The listener is added again in onResume, so location updates reach this fragment only
        // while it is resumed.
        locationProvider.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        configureBackButton();
        locationProvider.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.storelocator_detail_map);
        // MapView must receive onCreate before use; passing null restores no saved map state.
        mapView.onCreate((Bundle) null);
        compassView = (ImageView) view.findViewById(R.id.storelocator_detail_map_compass);
        compassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first location fix the button does nothing; afterwards it recentres
                // on the latest fix.
                if (selectedLatLng != null) {
                    centerMapWhenReady(selectedLatLng);
                }
            }
        });
    }

    public static StoreLocatorDetailMapFragment newInstance(String url, String title, String rel,
                                                            Boolean tabContainer, boolean fullscreen, String latitude, String longitude) {
        StoreLocatorDetailMapFragment fragment = new StoreLocatorDetailMapFragment();
        // Arguments are stored with the CONDITIONAL_UPDATE_CACHE strategy.
        CommonBaseFragment.bundleEntityForFragment(url, title, rel, tabContainer, INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, fragment, fullscreen);
        return fragment;
    }

    private void showStoreOnMap(GoogleMap googleMap) {
        GalrivexCommonBaseActivity activity = getGalrivexActivity();
        BindingHolder bindingHolder = getBindingHolder();
        ISirenProperty latitudeProperty = bindingHolder.find("latitude", ISirenProperty.class);
        ISirenProperty longitudeProperty = bindingHolder.find("longitude", ISirenProperty.class);
        String latitude = latitudeProperty.getValue();
        String longitude = longitudeProperty.getValue();
        // A one-entity list holding only raw latitude and longitude properties is what
        // StoreMapUtils uses to add the marker.
        if (latitude != null && longitude != null) {
            ImmutableISirenEntity.Builder builder = ISirenEntity.Builder.builder();
            builder.putPropertiesAsRawMap("latitude", latitude);
            builder.putPropertiesAsRawMap("longitude", longitude);
            storeEntity = builder.build();
        } else {
            Timber.e("Fragment %s has been opened without latitude and/or longitude arguments.");
        }

        // The returned markers go to fitBounds with 16.0F, the same value moveCameraTo uses as its
        // zoom.
        StoreMapUtils.fitBounds(googleMap,
                StoreMapUtils.addStoreMarkers(activity, googleMap, Collections.singletonList(storeEntity)), 16.0F);
    }

    @Override public void onLocationUpdate(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // only the first fix moves the camera; later ones are kept for the compass button
        if (selectedLatLng == null) {
            centerMapWhenReady(latLng);
        }
        selectedLatLng = latLng;
    }

    private void centerMapWhenReady(final LatLng latLng) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(GoogleMap googleMap) {
                moveCameraTo(latLng, googleMap);
            }
        });
    }

    private void moveCameraTo(LatLng latLng, GoogleMap googleMap) {
        // Each recentre jumps straight to the target at zoom level 16, without animation.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16.0F);
        googleMap.moveCamera(update);
    }

    /**
     * Same navigate item as the detail screen; latitude, longitude and mapRouteMessage are
     * dereferenced directly, so the bound data must contain them, while a missing store name
     * becomes an empty description.
     */
    private void addNavigateMenuItem(GalrivexCommonBaseActivity activity, BindingHolder bindingHolder, Menu menu) {
        ISirenProperty nameStore = bindingHolder.find("nameStore", ISirenProperty.class);
        ISirenProperty latitude = bindingHolder.find("latitude", ISirenProperty.class);
        ISirenProperty longitude = bindingHolder.find("longitude", ISirenProperty.class);
        String lat = latitude.getValue();
        String lon = longitude.getValue();
        String description = nameStore != null ? nameStore.getValue() : "";

        MenuItem addItem = menu.add("Naviga");
        String pickerTitle = bindingHolder.find("mapRouteMessage", ISirenProperty.class).getValue();
        addItem.setOnMenuItemClickListener(new NavigateClickListener(activity, dialogBuilder, description, lat, lon, pickerTitle));
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        ISirenProperty thumbMapRoute = bindingHolder.find("thumbMapRoute", ISirenProperty.class);
        if (thumbMapRoute != null && thumbMapRoute.getValue() != null) {
            activity.getImageLoader().load(thumbMapRoute.getValue(), getLoaderTag()).into(new MenuIconCallback(activity, addItem));
        }
    }
}
