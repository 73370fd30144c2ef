package it.galrivex.mobile.commonassets.location;

/**
 * Hands the device's position to its listeners while any is registered.
 */
public interface LocationListenerManager {

    interface LocationCallback {
        void onLocationUpdate(double latitude, double longitude);
    }

    void addListener(LocationCallback listener);

    void removeListener(LocationCallback listener);
}
