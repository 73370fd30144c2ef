/*
 * Tracks network connectivity and reports a ConnectionState to one subscribed callback. Below API
 * 21 it handles the system CONNECTIVITY_ACTION broadcast. From API 21 a NetworkCallback for
 * cellular and wifi rebroadcasts availability and loss as a private action instead, so both paths
 * update state and notify inside the same receiver. subscribe keeps the first context and callback
 * and replays an already-known state on the main thread. unsubscribe with that same context clears
 * them.
 */
package it.galrivex.mobile.commonassets.net;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import javax.inject.Inject;

public class NetworkConnectivityListener implements NetworkConnectivityListener2 {

    /**
     * Lets subscribe replay the current state on the main thread.
     */
    private final Handler mainHandler;

    private Context context;

    private ConnectivityReceiver receiver;
    private NetworkInfo activeNetworkInfo;
    @SuppressWarnings("unused")
    private NetworkInfo otherNetworkInfo;
    @SuppressWarnings("unused")
    private boolean isFailover;
    @SuppressWarnings("unused")
    private String lastReason;
    /**
     * Stays UNKNOWN until a matching broadcast arrives; subscribe replays only non-UNKNOWN states.
     */
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    private NetworkConnectivityCallback listener;

    @Inject
    public NetworkConnectivityListener(Context context) {
        receiver = new ConnectivityReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("it.galrivex.mobile.CONNECTIVITY_ACTION_LOLLIPOP");

        // Reassigns the parameter, not the field, so the receiver and the network callback are
        // tied to the application context; the context field is set only by subscribe.
        context = context.getApplicationContext();
        // Registration happens once in the constructor, independent of subscribe and unsubscribe,
        // so state keeps updating while nobody is subscribed.
        context.registerReceiver(receiver, filter);

        registerLollipopCallback(context);

        mainHandler = new Handler(Looper.getMainLooper());

    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint({"LongLogTag", "MissingPermission"})
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter accepts both actions, but each API level honours only one. For example,
            // on API 23 the system CONNECTIVITY_ACTION is ignored and only the rebroadcast action
            // counts, so no event is handled twice.
            if (
            //Apis < L
                    ((android.os.Build.VERSION.SDK_INT < 21)
                            && TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) ||
                            // Apis >= L
                            ((android.os.Build.VERSION.SDK_INT >= 21)
                                    && TextUtils.equals(action, "it.galrivex.mobile.CONNECTIVITY_ACTION_LOLLIPOP"))) {

                if (intent.getExtras() != null) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);

                    // The active network is read from ConnectivityManager at the time of the
                    // broadcast, not from the intent.
                    activeNetworkInfo = cm.getActiveNetworkInfo();

                    otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                    lastReason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
                    isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

                    // This branch can only move the state to CONNECTED; NOT_CONNECTED is decided
                    // separately below.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                        connectionState = ConnectionState.CONNECTED;
                    }
                }

                // NOT_CONNECTED needs both no active network and the no-connectivity extra. If
                // onLost fires for wifi while cellular is still active, activeNetworkInfo is
                // non-null and the state stays CONNECTED.
                if (activeNetworkInfo == null && intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    connectionState = ConnectionState.NOT_CONNECTED;
                }

                // The callback fires on every matching broadcast, even when the state is
                // unchanged.
                if (listener != null) {
                    listener.onConnectionStateChanged(connectionState);
                }

            }
        }
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerLollipopCallback(final Context context) {
        // Below API 21 the system broadcast alone drives updates.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        cm.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                // Network events are turned into broadcasts so the receiver's state logic handles
                // them. "noConnectivity" is the key the receiver reads through
                // EXTRA_NO_CONNECTIVITY.
                Intent intent = new Intent("it.galrivex.mobile.CONNECTIVITY_ACTION_LOLLIPOP");
                intent.putExtra("noConnectivity", false); //< si sono certo che la conn di rete è ok
                context.sendBroadcast(intent);
            }

            @Override
            public void onLost(Network network) {
                Intent intent = new Intent("it.galrivex.mobile.CONNECTIVITY_ACTION_LOLLIPOP");
                intent.putExtra("noConnectivity", true); //< si sono certo che è assente la conn di rete
                context.sendBroadcast(intent);
            }

        });
    }

    @Override
    public void subscribe(Context context, NetworkConnectivityCallback listener) {
        // A second subscribe is ignored until the current context unsubscribes.
        if (this.context == null) {
            this.context = context;
            this.listener = listener;

            if (this.connectionState != ConnectionState.UNKNOWN) {
                // The callback is posted rather than called inline, so it never runs inside
                // subscribe itself.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the post runs, so an unsubscribe before then
                        // suppresses the replay.
                        NetworkConnectivityCallback current = NetworkConnectivityListener.this.listener;
                        if (current != null) {
                            current.onConnectionStateChanged(connectionState);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void unsubscribe(Context context) {
        if (this.context != null) {
            // Only the subscribed context, compared by identity, can unsubscribe.
            if (this.context == context) {
                this.context = null;
                this.listener = null;
                // connectionState is kept, so the next subscriber is still replayed the last known
                // state.
                activeNetworkInfo = null;
            }
        }
    }
}
