/*
 * Sorts the active network into one of four status codes. Through its broadcast receiver, it
 * starts ConnectionAvailableService whenever the device is connected and that service is not
 * already running.
 */
package com.dravitro.wallet.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity
{
	private static final String LOG_TAG = Connectivity.class.getSimpleName();
	public static final int STATUS_DISCONNECTED = 0;
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECTED = 2;
	public static final int STATUS_CONNECTED_WITH_WIFI = 3;

	public static class Receiver extends BroadcastReceiver
	{
		private static final String LOG_TAG = Receiver.class.getSimpleName();

		private void notifyConnectivityAvailability(Context context, boolean available)
		{
			// The in-progress check keeps repeated broadcasts from queuing another run while one
			// is active.
			if (available && !ConnectionAvailableService.isInProgress()) {
				context.startService(new Intent(context, ConnectionAvailableService.class));
			}
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// STATUS_CONNECTING matches no case and STATUS_DISCONNECTED passes false, so in both
			// cases no service is started.
			int status = getConnectivityStatus(context);
			switch (status) {

				case STATUS_DISCONNECTED:
					notifyConnectivityAvailability(context, false);
					break;

				case STATUS_CONNECTED:
				case STATUS_CONNECTED_WITH_WIFI:
					notifyConnectivityAvailability(context, true);
					break;
			}
		}
	}

	/**
	 * No active network, or one that is neither connected nor connecting, gives 0. Connected over
	 * Wi-Fi gives 3, connected over any other type gives 2, and connecting but not yet connected
	 * gives 1.
	 */
	public static int getConnectivityStatus(Context context)
	{
		int status = Connectivity.STATUS_DISCONNECTED;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()) {

			if (info.isConnected()) {
				// connected
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					status = Connectivity.STATUS_CONNECTED_WITH_WIFI;
				}
				else {
					status = Connectivity.STATUS_CONNECTED;
				}
			}
			else {
				// connecting...
				status = Connectivity.STATUS_CONNECTING;
			}
		}

		return status;
	}
}
