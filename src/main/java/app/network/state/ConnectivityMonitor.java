/*
 * Contract for watching connectivity: start with a listener for state changes, stop it, and poll
 * the current state.
 */
package app.network.state;

import android.content.Context;

public interface ConnectivityMonitor {

  interface StateListener {

    void onStateChanged(ConnectionState state);
  }

  void start(Context context, StateListener listener);

  void stop(Context context);

  ConnectionState getState();

  boolean isConnected();

  enum ConnectionState {
    UNKNOWN,
    CONNECTED,
    NOT_CONNECTED;
  }

}
