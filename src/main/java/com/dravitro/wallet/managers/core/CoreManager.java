/*
 * Builds each wallet subsystem in dependency order and exposes it as a public field for the rest
 * of the SDK to share. The constructor wires together encryption, events, networking, session,
 * storage, retries, preferences and the flow-specific instrument and transaction cores. postInit
 * must be called afterwards to run the IV migration, start authentication and react to keystore
 * failures. dispose closes the database opened in the constructor.
 */
package com.dravitro.wallet.managers.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.data.DelaySequence;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.retry.RetryManager;
import com.dravitro.utils.tasks.PersistentTaskScheduler;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.core.AnalyticsCore;
import com.dravitro.wallet.core.AuthenticationCore;
import com.dravitro.wallet.core.BaseInstrumentCore;
import com.dravitro.wallet.core.BaseTransactionCore;
import com.dravitro.wallet.core.DeviceCore;
import com.dravitro.wallet.core.PushNotificationCore;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.core.XPayInstrumentCore;
import com.dravitro.wallet.core.XPayTransactionCore;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.TestsManager;
import com.dravitro.wallet.utils.commands.HceAddCardCommand;
import com.dravitro.wallet.utils.commands.PaymentTokenFailureCommand;
import com.dravitro.wallet.utils.various.AccountNotifications;

public class CoreManager
{
	public Ambient ambient;
	public EncryptionCore encryptionCore;
	public EventManager eventManager;
	public PreferencesManager preferencesManager;
	public DbAdapter dbAdapter;
	public PersistentTaskScheduler persistentTaskScheduler;
	public RetryManager retryManager;
	public AnalyticsCore analyticsCore;

	public APIExecutor apiExecutor;
	public SessionCore sessionCore;
	public InstrumentCoreInterface instrumentCore;
	public DeviceCore deviceCore;
	public AuthenticationCore authenticationCore;
	public TransactionCoreInterface transactionCore;
	public PushNotificationCore pushNotificationCore;
	public UserCore userCore;

	public AccountNotifications accountNotifications;

	public TestsManager testsManager;

	/**
	 * Steps run in a fixed order because later objects take earlier ones as arguments. The
	 * encryption core is configured and its local key initialized before the session, database and
	 * preferences receive it. authenticationCore needs instrumentCore, and transactionCore and
	 * pushNotificationCore then build on authenticationCore.
	 */
	public CoreManager(Context context, Ambient ambient, PaymentFlowEnum paymentFlow)
	{
		this.ambient = ambient;

		analyticsCore = new AnalyticsCore();

		// initialize default objects
		eventManager = new EventManager(ambient);
		encryptionCore = new EncryptionCore(context, ambient);
		encryptionCore.setEventManager(eventManager);
		encryptionCore.setCompatibiltyEncryptionInterface(CompatibilityEncryptionCore.get());
		encryptionCore.initLocalKey();

		apiExecutor = new APIExecutor(context, ambient.getServerUrl());

		sessionCore = new SessionCore(apiExecutor, encryptionCore);

		// APIExecutor and SessionCore need each other, so the executor is created first, handed to
		// SessionCore, and only then given the session through init.
		apiExecutor.init(sessionCore, encryptionCore);

		dbAdapter = new DbAdapter(context, encryptionCore);
		dbAdapter.open(ambient.getDatabaseName());
		persistentTaskScheduler = new PersistentTaskScheduler(dbAdapter);

		retryManager = new RetryManager(persistentTaskScheduler);
		retryManager.init(context, ambient.getName());

		// Each command class gets its own delay sequence; the numbers are passed to DelaySequence
		// as written.
		retryManager.registerRetry(PaymentTokenFailureCommand.class, DelaySequence.createSequence(5, 10, 15));
		retryManager.registerRetry(HceAddCardCommand.class, DelaySequence.createSequence(5, 15, 60, 300));

		preferencesManager = new PreferencesManager(context, ambient.getPreferencesName(), encryptionCore);

		// A null paymentFlow throws NullPointerException here. A value other than STANDARD or XPAY
		// leaves instrumentCore null, and that null is passed on to AuthenticationCore and
		// AccountNotifications. The second switch below handles transactionCore the same way.
		switch (paymentFlow) {
			case STANDARD:
				instrumentCore = new BaseInstrumentCore(context, dbAdapter, apiExecutor, preferencesManager, eventManager);
				break;
			case XPAY:
				instrumentCore = new XPayInstrumentCore(context, dbAdapter, apiExecutor, preferencesManager, eventManager);
				break;
		}

		deviceCore = new DeviceCore(context, ambient.getWalletName(), preferencesManager, eventManager);
		authenticationCore = new AuthenticationCore(context, deviceCore, sessionCore, instrumentCore, encryptionCore,
						eventManager, preferencesManager, apiExecutor);

		switch (paymentFlow) {
			case STANDARD:
				transactionCore = new BaseTransactionCore(context, dbAdapter, apiExecutor, preferencesManager, authenticationCore);
				break;
			case XPAY:
				transactionCore = new XPayTransactionCore(context, dbAdapter, apiExecutor, preferencesManager, authenticationCore);
				break;
		}

		pushNotificationCore = new PushNotificationCore(transactionCore, authenticationCore);

		userCore = new UserCore(sessionCore, apiExecutor, eventManager);

		accountNotifications = new AccountNotifications(userCore, instrumentCore, eventManager);

		testsManager = new TestsManager();
	}

	/**
	 * Runs the migration only while the preferences file lacks the nexi_local_iv entry. It wipes
	 * the card, task and transaction tables, clears every preference in the same file
	 * PreferencesManager was built with, and stores a newly generated IV as unwrapped Base64.
	 * commit is used instead of apply, which the annotation allows, so the entry is on disk before
	 * the method returns and later calls exit early.
	 */
	@SuppressLint ("ApplySharedPref")
	private void checkMigrationToSecureIV(Context context, Ambient ambient)
	{
		String wlt = "checkMigrationToSecureIV";
		Log.d("ACME-WALLET-SDK-SLIM", "> " + wlt + ": " + "started...");

		SharedPreferences sharedPreferences = context.getSharedPreferences(ambient.getPreferencesName(), Context.MODE_PRIVATE);
		if (sharedPreferences.contains("nexi_local_iv")) {
			Log.d("ACME-WALLET-SDK-SLIM", "< " + wlt + ": " + "...finished: no migration needed. ");
			return;
		}

		try {

			// clear all data
			dbAdapter.clearCreditCardTable();
			dbAdapter.clearTasksTable();
			dbAdapter.clearTransactionsTable();
		}
		catch (Exception e) {
			Log.e("ACME-WALLET-SDK-SLIM", "- " + wlt + ": Clean DB during migration FAILED: " + "(" + e.getMessage() + ")");
		}

		sharedPreferences.edit().clear().commit();

		// create new local iv
		String ivStr = Base64.encodeToString(SecurityUtils.generateSecureIv(), Base64.NO_WRAP);
		sharedPreferences.edit().putString("nexi_local_iv", ivStr).commit();

		Log.d("ACME-WALLET-SDK-SLIM", "< " + wlt + ": " + "...finished: completed! ");
	}

	public void dispose()
	{
		dbAdapter.close();
	}

	/**
	 * Must follow the constructor, since the migration uses dbAdapter; it runs before
	 * authenticationCore.init so authentication starts from the migrated state.
	 */
	public void postInit(Context context)
	{
		checkMigrationToSecureIV(context, ambient);

		authenticationCore.init();

		eventManager.addListener(new EventListener()
		{
			@Override
			public void onEvent(Event event)
			{
				// Once the keystore is reported as not initialized, encryption stops using it for
				// the rest of this manager's life; nothing here turns it back on.
				encryptionCore.setUseKeystore(false);
			}
		}, Events.KEYSTORE_NOT_INITIALIZED.event);
	}
}
