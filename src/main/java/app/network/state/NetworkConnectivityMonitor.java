/*
 * Tracks connectivity by requesting an internet-capable Wi-Fi or cellular network and turning the
 * callback's available and lost events into CONNECTED and NOT_CONNECTED for a listener. The state
 * field is written by the callback and read by getState and isConnected. Both start and stop reset
 * it to UNKNOWN, and stop only unregisters once start has stored a callback.
 */
package app.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import logging.Logger2;

public class NetworkConnectivityMonitor implements ConnectivityMonitor {

  /**
   * Stays set after stop, so a repeated stop unregisters again.
   */
  public ConnectivityManager.NetworkCallback networkCallback;

  public ConnectionState state;

  public NetworkConnectivityMonitor() {
    state = ConnectionState.UNKNOWN;
  }

  @Override
  public void start(Context context, StateListener listener) {
    NetworkRequest networkRequest = new NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build();

    // Reset so a restart does not report a state from an earlier session before the new callback
    // fires.
    state = ConnectionState.UNKNOWN;

    ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
    networkCallback = createCallback(listener);
    connectivityManager.requestNetwork(networkRequest, networkCallback);
  }

  @Override
  public void stop(Context context) {
    if (networkCallback != null) {
      ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
      try {
        // Unregister failures, such as for a callback no longer registered, are ignored so stop
        // always goes on to reset state.
        connectivityManager.unregisterNetworkCallback(networkCallback);
      } catch (Exception e) {
        // ignored
      }
    }
    state = ConnectionState.UNKNOWN;
  }

  public final ConnectivityManager.NetworkCallback createCallback(StateListener listener) {
    return new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        super.onAvailable(network);

        state = ConnectionState.CONNECTED;
        Logger2.log("NETWORK - onAvailable - state: %s", state);
        listener.onStateChanged(state);
      }

      @Override
      public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);

        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
      }

      @Override
      public void onLost(Network network) {
        super.onLost(network);

        // Network loss sets NOT_CONNECTED, so isConnected stays false until onAvailable fires
        // again.
        state = ConnectionState.NOT_CONNECTED;
        Logger2.log("NETWORK - onLost - state: %s", state);
        listener.onStateChanged(state);
      }
    };
  }

  @Override
  public ConnectionState getState() {
    return state;
  }

  @Override
  public boolean isConnected() {
    // UNKNOWN counts as not connected, so this is true only after onAvailable and before onLost or
    // stop.
    return ConnectionState.CONNECTED == state;
  }

}
