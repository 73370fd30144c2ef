/*
 * Turns the shopping list's local changes and queries into HTTP requests and routes the answers
 * back. send* calls only add a JSON row to one of two shared batches, and a commit serializes its
 * batch when called and posts it; a commit does not empty the batch, only a begin or initialize
 * does. Each path is appended to the view's endpoint as read when the request runs, and each
 * request passes the answer's headers back to the headers manager. Asynchronous calls queue on one
 * thread and report to the listener there; Now calls run on the caller's thread and return the
 * open response.
 */
package it.galrivex.mobile.shoppinglist.sync;

import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpResponse;

import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ListUser;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * SyncService over the app's HTTP client: the lists under the view's endpoint and sync-lists path,
 * a list's products under its sync-products path, and the notifications, users and product search
 * beside them; the headers of every request come from the headers manager. Batched changes go as
 * a "changes" parameter holding a JSON array of {action, ...row}. Asynchronous calls run one at a
 * time on a thread of their own.
 */
public class SyncServiceImpl implements SyncService {

	/**
	 * Passed as the last argument of every request built in call.
	 */
	private static final String KIND = "shoppinglist";

	private final HttpClient httpClient;
	private final HeadersManager headersManager;
	/**
	 * One worker thread: asynchronous requests run strictly in the order queued, and listener
	 * callbacks come on this thread, not the caller's.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Null until setListener; while null, async still sends the request and reads the body but
	 * drops the outcome.
	 */
	private SyncListener listener;
	/**
	 * Read each time a request runs, not when it is queued, so a view set later applies to calls
	 * still waiting.
	 */
	private ShoppingListView view = new ShoppingListView();
	/**
	 * Rows for the next list commit; commitListBatch and commitListBatchNow read it but leave it
	 * as is.
	 */
	private JSONArray listBatch = new JSONArray();
	/**
	 * Rows for the next product commit, shared by the product and list-product send calls whatever
	 * list id they are given.
	 */
	private JSONArray productBatch = new JSONArray();
	/**
	 * Set by beginListProductBatch and used by commitProductBatch; initialize leaves it unchanged.
	 */
	private String productBatchListId = "";

	public SyncServiceImpl(HttpClient httpClient, HeadersManager headersManager) {
		this.httpClient = httpClient;
		this.headersManager = headersManager;
	}

	@Override
	public void setListener(SyncListener listener) {
		this.listener = listener;
	}

	@Override
	public void setShoppingListView(ShoppingListView view) {
		this.view = view;
	}

	@Override
	public void initialize() {
		// Drops rows not yet committed, and rows already committed too, since commits keep them.
		listBatch = new JSONArray();
		productBatch = new JSONArray();
	}

	// region lists
	@Override
	public void beginListBatch() {
		// A fresh array so rows posted by an earlier commit are not sent again.
		listBatch = new JSONArray();
	}

	@Override
	public void sendNewList(ShoppingList list, String requestId) {
		// Action codes are 1 new, 2 modified, 3 deleted, for lists and products alike.
		listBatch.put(listChange(1, list));
	}

	@Override
	public void sendModifiedList(ShoppingList list, String requestId) {
		listBatch.put(listChange(2, list));
	}

	@Override
	public void sendDeletedList(ShoppingList list, String requestId) {
		listBatch.put(listChange(3, list));
	}

	@Override
	public void commitListBatch(String requestId) {
		// Serialized here, on the caller's thread, so lists sent after this call are not in this
		// request.
		Map<String, Object> changes = changes(listBatch);
		async(requestId, () -> call(HttpRequest.HttpMethod.POST, view.shoppingListSyncLists, changes));
	}

	@Override
	public HttpResponse commitListBatchNow() {
		// Blocks the caller; null on an I/O or runtime failure, and otherwise the caller must
		// close the response.
		return callQuietly(HttpRequest.HttpMethod.POST, view.shoppingListSyncLists, changes(listBatch));
	}

	@Override
	public void fetchAllLists(String requestId) {
		async(requestId, () -> call(HttpRequest.HttpMethod.GET, view.shoppingListSyncLists, null));
	}

	@Override
	public void forceFetchAllLists(int swipe, String requestId) {
		fetchAllLists(requestId);
	}

	@Override
	public HttpResponse fetchAllListsNow() {
		return callQuietly(HttpRequest.HttpMethod.GET, view.shoppingListSyncLists, null);
	}
	// endregion

	// region products
	@Override
	public void beginProductBatch(String listId, String requestId) {
		beginListProductBatch(listId, requestId);
	}

	@Override
	public void sendNewProduct(ShoppingListProduct product, String requestId) {
		productBatch.put(productChange(1, product));
	}

	@Override
	public void sendModifiedProduct(ShoppingListProduct product, String requestId) {
		productBatch.put(productChange(2, product));
	}

	@Override
	public void sendDeletedProduct(ShoppingListProduct product, String requestId) {
		productBatch.put(productChange(3, product));
	}

	@Override
	public void commitProductBatch(String requestId) {
		// Posts to the list given at the last begin, and the answer arrives under requestId.
		commitListProductBatch(productBatchListId, requestId);
	}

	@Override
	public void fetchListDetail(String listId, String requestId, String handler) {
		// The answer reaches the listener under handler, not requestId; for listId "7" the path is
		// "products?listID=7".
		async(handler, () -> call(HttpRequest.HttpMethod.GET, products(listId), null));
	}

	@Override
	public void beginListProductBatch(String listId, String requestId) {
		productBatch = new JSONArray();
		productBatchListId = listId;
	}

	@Override
	public void sendNewListProduct(ShoppingListProduct product, String requestId, String listId) {
		sendNewProduct(product, requestId);
	}

	@Override
	public void sendModifiedListProduct(ShoppingListProduct product, String requestId, String listId) {
		sendModifiedProduct(product, requestId);
	}

	@Override
	public void sendDeletedListProduct(ShoppingListProduct product, String requestId, String listId) {
		sendDeletedProduct(product, requestId);
	}

	@Override
	public void commitListProductBatch(String listId, String handler) {
		// Serialized now, so products sent after this call wait for the next commit.
		Map<String, Object> changes = changes(productBatch);
		async(handler, () -> call(HttpRequest.HttpMethod.POST, products(listId), changes));
	}

	@Override
	public HttpResponse commitListProductBatchNow(String listId) {
		// Blocks; null when the request fails, otherwise the caller closes the response.
		return callQuietly(HttpRequest.HttpMethod.POST, products(listId), changes(productBatch));
	}

	@Override
	public void fetchListForNotification(String listId, String requestId, String handler) {
		fetchListDetail(listId, requestId, handler);
	}

	@Override
	public HttpResponse fetchListNow(String listId, String requestId) {
		return callQuietly(HttpRequest.HttpMethod.GET, products(listId), null);
	}

	@Override
	public void addExternalProduct(ShoppingListProduct product, String requestId) {
		// A one-row batch of its own, so productBatch and its list id are left untouched; the row
		// goes to the product's own list.
		JSONArray batch = new JSONArray().put(productChange(1, product));
		async(requestId, () -> call(HttpRequest.HttpMethod.POST, products(product.getListID()), changes(batch)));
	}
	// endregion

	// region notifications, users, list options, search
	@Override
	public void fetchNotifications(String requestId) {
		async(requestId, () -> call(HttpRequest.HttpMethod.GET, "notifications", null));
	}

	@Override
	public void markNotificationRead(String notificationId) {
		// Always answered under the fixed id "READ-NOTIFICATION".
		async("READ-NOTIFICATION", () -> call(HttpRequest.HttpMethod.POST, "notifications", params("notificationID", notificationId)));
	}

	@Override
	public void fetchListUsers(String listId, String requestId) {
		async(requestId, () -> call(HttpRequest.HttpMethod.GET, "users?listID=" + listId, null));
	}

	@Override
	public void sendListUser(ListUser user) {
		// Posted as form parameters listID and email; the answer comes under
		// "SENDUSER-DMSYNCLISTUSERS".
		Map<String, Object> params = params("listID", user.getListID());
		params.put("email", user.getEmail());
		async("SENDUSER-DMSYNCLISTUSERS", () -> call(HttpRequest.HttpMethod.POST, "users", params));
	}

	@Override
	public void requestListOperation(String first, String second, String third) {
		Map<String, Object> params = params("listID", first);
		params.put("operation", second);
		params.put("value", third);
		// The request id carries the operation: second "x" gives "LISTOPERATION-x".
		async("LISTOPERATION-" + second, () -> call(HttpRequest.HttpMethod.POST, "operations", params));
	}

	@Override
	public void setListOption(String listId, boolean silent) {
		Map<String, Object> params = params("listID", listId);
		params.put("operation", "option");
		// silent becomes the text "true" or "false".
		params.put("value", String.valueOf(silent));
		async("LISTOPTION-" + listId, () -> call(HttpRequest.HttpMethod.POST, "operations", params));
	}

	@Override
	public void sendListAction(String listId) {
		Map<String, Object> params = params("listID", listId);
		params.put("operation", "action");
		// Only listID and operation are sent; the answer comes under "LISTACTION-" plus the list
		// id.
		async("LISTACTION-" + listId, () -> call(HttpRequest.HttpMethod.POST, "operations", params));
	}

	@Override
	public void searchByDescription(String query, int swipe, String requestId) {
		// The query is URL-encoded: "milk & eggs" becomes "search?q=milk+%26+eggs".
		async(requestId, () -> call(HttpRequest.HttpMethod.GET, "search?q=" + encode(query), null));
	}

	@Override
	public void searchByBarcode(String query, int swipe, String requestId) {
		async(requestId, () -> call(HttpRequest.HttpMethod.GET, "search?barcode=" + encode(query), null));
	}
	// endregion

	private interface Call {
		HttpResponse run() throws IOException;
	}

	/** Runs the call on the service's thread and hands its answer, or its failure, to the listener. */
	private void async(String requestId, Call call) {
		executor.execute(() -> {
			// The response is closed when this block ends, after the listener has returned; the
			// body is read before the listener check.
			try (HttpResponse response = call.run()) {
				String body = readBody(response);
				int code = response.getStatus().getCode();
				if (listener == null) {
					return;
				}
				// Only 200 is success: a 204, for example, goes to onError as "204".
				if (code == 200) {
					listener.onResponse(body, requestId);
				} else if (code == 401) {
					// A 401 reports an expired session instead of an error.
					listener.onSessionExpired(requestId);
				} else {
					listener.onError(String.valueOf(code), requestId);
				}
			} catch (Exception e) {
				// Reached on any exception in the request, in reading the body, or thrown by a
				// listener callback, each reported as offline.
				Timber.w(e, "shopping list request %s failed", requestId);
				if (listener != null) {
					listener.onOffline(requestId);
				}
			}
		});
	}

	/** The answer, or null when the server can't be reached. */
	private HttpResponse callQuietly(HttpRequest.HttpMethod method, String path, Map<String, Object> params) {
		// Same request as async's but synchronous; checked and unchecked failures alike become
		// null.
		try {
			return call(method, path, params);
		} catch (IOException | RuntimeException e) {
			Timber.w(e, "shopping list request %s failed", path);
			return null;
		}
	}

	/** The body of an answer as text. */
	public static String readBody(HttpResponse response) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until read returns 0 or less; a 20000-byte body arrives as 8192, 8192 and 3616
		// bytes.
		for (int count; (count = response.getBody().read(buffer)) > 0; ) {
			out.write(buffer, 0, count);
		}
		// Decoded as UTF-8 whatever charset the answer declares.
		return out.toString("UTF-8");
	}

	private HttpResponse call(HttpRequest.HttpMethod method, String path, Map<String, Object> params) throws IOException {
		// The path is appended to the endpoint directly, so any separating slash must be part of
		// the endpoint.
		HttpRequest request = HttpRequestFactory.newRequest(view.shoppingListEndpoint + path, method, null, KIND);
		request.setHeaders(headersManager.getHeaders());
		if (params != null) {
			request.setParameters(params);
		}
		HttpResponse response = httpClient.execute(request);
		// Stored for every answer, error statuses included, before the caller sees it.
		headersManager.storeResponseHeaders(response.getHeaders());
		return response;
	}

	private String products(String listId) {
		// listId is encoded, so "a b" gives "products?listID=a+b"; a null id gives an empty value.
		return view.shoppingListSyncProducts + "?listID=" + encode(listId);
	}

	private static String encode(String value) {
		try {
			return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> params(String key, Object value) {
		Map<String, Object> params = new HashMap<>();
		params.put(key, value);
		return params;
	}

	private static Map<String, Object> changes(JSONArray batch) {
		// The whole array as one JSON text: one new list gives a changes value like
		// [{"action":1,"listID":...}].
		return params("changes", batch.toString());
	}

	private static JSONObject listChange(int action, ShoppingList list) {
		try {
			// JSONException is rethrown unchecked so the send calls need not declare it.
			return new JSONObject().put("action", action).put("listID", list.getListID())
					.put("title", list.getTitle()).put("rootNode", list.getRootNode());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject productChange(int action, ShoppingListProduct product) {
		try {
			// checked is true only for an Integer 1; 0 or null sends false.
			return new JSONObject().put("action", action).put("productID", product.getProductID())
					.put("title", product.getTitle()).put("quantity", product.getQuantity())
					.put("checked", Integer.valueOf(1).equals(product.getChecked()))
					.put("productIDGalrivex", product.getProductIDGalrivex())
					.put("thumbImg", product.getThumbImg());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
