package it.galrivex.mobile.profile.storelocator.map;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

import java.util.List;

/**
 * The store locator's map camera and markers: a marker at each store's "latitude" and "longitude"
 * (titled by its "title"), the camera fitted to them or centred on a position.
 */
public final class StoreMapUtils {

    private StoreMapUtils() {
    }

    /** Adds a marker for each store and returns the bounds that hold them all (there is at least one). */
    public static LatLngBounds addStoreMarkers(Context context, GoogleMap map, List<? extends ISirenEntity> stores) {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (ISirenEntity store : stores) {
            LatLng position = new LatLng(Double.parseDouble(SirenModelUtil.getProperty("latitude", store)),
                    Double.parseDouble(SirenModelUtil.getProperty("longitude", store)));
            map.addMarker(new MarkerOptions().position(position).title(SirenModelUtil.getProperty("title", store)));
            bounds.include(position);
        }
        return bounds.build();
    }

    /** Shows the whole bounds, zoomed in no further than the zoom. */
    public static void fitBounds(GoogleMap map, LatLngBounds bounds, float maxZoom) {
        if (bounds.northeast.equals(bounds.southwest)) {
            centerOn(map, bounds.northeast, maxZoom);
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        if (map.getCameraPosition().zoom > maxZoom) {
            map.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));
        }
    }

    public static void centerOn(GoogleMap map, LatLng position, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }
}
