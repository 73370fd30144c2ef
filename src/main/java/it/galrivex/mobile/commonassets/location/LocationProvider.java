package it.galrivex.mobile.commonassets.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The Class LocationProvider.
 */
public class LocationProvider implements LocationListenerManager {

    /**
     * Application context rather than the one passed in, so this provider never keeps a reference
     * to the caller's own context.
     */
    private final Context appContext;

    private final LocationManager locationManager;

    /**
     * One listener instance is reused for every request, so removeUpdates can unregister it
     * whichever provider it was last registered with.
     */
    private final LocationUpdateListener locationListener;

    private List<LocationCallback> listeners;

    /**
     * Network fix read when the first listener is added; later listeners get this value on
     * registration, not bestLocation.
     */
    private Location lastKnownLocation;

    /**
     * Last fix accepted by isBetterLocation. It is kept across stopUpdates, so after a restart new
     * fixes are compared against it.
     */
    private Location bestLocation;

    /**
     * Instantiates a new location provider.
     *
     * @param ctx the ctx
     */
    @Inject
    public LocationProvider(final Context ctx) {
        appContext = ctx.getApplicationContext();
        locationManager = (LocationManager) appContext
                .getSystemService(Context.LOCATION_SERVICE);
        listeners = new ArrayList<>();
        locationListener = new LocationUpdateListener();
    }

    /**
     * Asks only among enabled providers for one with fine accuracy, low power and no cost; speed,
     * altitude and bearing are not needed.
     */
    private String getBestProvider() {
        // Let's first get the best location provider from which to get location data
        final Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);

        return locationManager.getBestProvider(criteria, true);
    }

    @Override
    public void addListener(final LocationCallback iListener) {
        // Only the first listener reads the last known network fix and starts updates; later ones
        // share the running registration.
        if (listeners.isEmpty()) {
            lastKnownLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            requestNetworkUpdates();
        }
        this.listeners.add(iListener);
        // A new listener gets the cached fix at once instead of waiting for the next update.
        if (lastKnownLocation != null) {
            iListener.onLocationUpdate(lastKnownLocation.getLatitude(),
                    lastKnownLocation.getLongitude());
        }
    }

    @Override
    public void removeListener(final LocationCallback iListener) {
        listeners.remove(iListener);
        // Updates stop as soon as the last listener is removed.
        if (listeners.isEmpty()) {
            stopUpdates();
        }
    }

    /**
     * Requests location updates from the network provider.
     */
    public void requestNetworkUpdates() {
        // Updates come at most once every 2000 ms, and only after a move of at least 10 m.
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 2000, 10,
                locationListener);
    }

    private void handleLocation(final Location location) {
        // Listeners hear only about fixes that beat the current best, and they are notified before
        // any provider switch.
        if (isBetterLocation(bestLocation, location)) {
            bestLocation = location;
            for (final LocationCallback listener : listeners) {
                listener.onLocationUpdate(location.getLatitude(),
                        location.getLongitude());
            }
            // Once a network fix is accepted, the network registration is replaced by one on the
            // criteria-based provider, with the same 2000 ms / 10 m limits.
            if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                locationManager.removeUpdates(locationListener);
                final String bestProvider = getBestProvider();
                locationManager.requestLocationUpdates(bestProvider, 2000, 10,
                        locationListener);
            }
        }
    }

    /**
     * Unregisters the location listener from the location manager.
     */
    public void stopUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    private boolean isBetterLocation(final Location currentBestLocation,
                                     final Location location) {
        // With no current best, the first fix is always accepted.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        final boolean isNewer = location.getTime() - currentBestLocation.getTime() > 0;
        // Check whether the new location fix is more or less accurate
        final boolean isMoreAccurate = location.getAccuracy() < currentBestLocation
                .getAccuracy();

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isNewer && isMoreAccurate) {
            return true;
        } else if (isNewer) {
            // Otherwise accept it only if its fix time is more than a minute
            // after the current one
            return location.getTime() - currentBestLocation.getTime() > 1000 * 60;
        }
        return false;
    }

    /**
     * Listener that forwards location changes from the location manager.
     */
    private class LocationUpdateListener implements
            android.location.LocationListener {

        @Override
        public void onLocationChanged(final Location location) {
            handleLocation(location);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            timber.log.Timber.d("Hellooooo");

        }

        @Override
        public void onProviderEnabled(final String provider) {
            timber.log.Timber.d("Hellooooo");

        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            timber.log.Timber.d("Hellooooo");

        }

    }


}
