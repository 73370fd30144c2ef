package it.galrivex.mobile.shoppinglist.sync;

/**
 * Hears the answers of SyncService's asynchronous calls, each under the request id it was sent
 * with ("<REQUEST>-<HANDLER>[-more]").
 */
public interface SyncListener {

	void onResponse(String body, String requestId);

	/** The server answered with an HTTP error status. */
	void onError(String statusCode, String requestId);

	/** The server could not be reached. */
	void onOffline(String requestId);

	void onSessionExpired(String requestId);
}
