/*
 * Connectivity contract: a context subscribes with a callback that receives ConnectionState
 * values, and unsubscribing needs only that context.
 */
package it.galrivex.mobile.commonassets.net;

import android.content.Context;

/**
 * Tells one subscribed context whether the device is online.
 */
public interface NetworkConnectivityListener2 {

    enum ConnectionState {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    }

    interface NetworkConnectivityCallback {
        void onConnectionStateChanged(ConnectionState state);
    }

    void subscribe(Context context, NetworkConnectivityCallback listener);

    void unsubscribe(Context context);
}
