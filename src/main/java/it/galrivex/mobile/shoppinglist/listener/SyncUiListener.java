package it.galrivex.mobile.shoppinglist.listener;

/**
 * What the shopping-list screens hear from SLDataManager: each call names the step ("DMSYNCLISTS",
 * "DMSYNCSINGLELIST" ...) that has finished, failed, or been refused by the server with a message.
 */
public interface SyncUiListener {

	void handleSyncCommand(String step);

	void handleRefreshCommand(String step);

	void handleTargetedCommand(String message, String step);
}
