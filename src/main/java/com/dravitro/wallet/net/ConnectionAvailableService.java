/*
 * Started by Connectivity.Receiver when a connection comes up. It sets the static inProgress flag
 * so the receiver skips further starts, and reads the credit cards from the shared CoreManager's
 * database when the user is logged in. Each branch clears the flag before returning.
 */
package com.dravitro.wallet.net;

import android.app.IntentService;
import android.content.Intent;

import com.dravitro.wallet.Sparkling18Core;

public class ConnectionAvailableService extends IntentService
{
	private static boolean inProgress = false;

	public ConnectionAvailableService()
	{
		super("ConnectionAvailableService");
	}

	private void checkForReplenishSuks()
	{
		Sparkling18Core.coreManager.dbAdapter.getCreditCards();
	}

	public static boolean isInProgress()
	{
		return inProgress;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		inProgress = true;

		// Sparkling18Core.coreManager must already be set when the service runs, or this
		// dereference throws.
		if (Sparkling18Core.coreManager.authenticationCore.isLogged()) {
			checkForReplenishSuks();
			inProgress = false;
		}
		else if (Sparkling18Core.coreManager.authenticationCore.isAlreadyRegistered() &&
						Sparkling18Core.coreManager.authenticationCore.rememberLogin()) {
			inProgress = false;
		}
		else {
			inProgress = false;
		}
	}
}
