package it.galrivex.mobile.shoppinglist.sync;

import http.HttpResponse;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ListUser;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

/**
 * The shopping list's server. The send* calls between a begin*Batch and its commit*Batch gather the
 * local changes, which the commit sends in one request; the server answers a commit as it answers
 * the matching fetch (all lists, or the list's detail) once the changes are applied. Calls ending
 * in Now block and return the answer; the others answer SyncListener under their request id.
 */
public interface SyncService {

	void setListener(SyncListener listener);

	void setShoppingListView(ShoppingListView view);

	void initialize();

	void beginListBatch();

	void sendNewList(ShoppingList list, String requestId);

	void sendModifiedList(ShoppingList list, String requestId);

	void sendDeletedList(ShoppingList list, String requestId);

	void commitListBatch(String requestId);

	HttpResponse commitListBatchNow();

	void fetchAllLists(String requestId);

	void forceFetchAllLists(int swipe, String requestId);

	HttpResponse fetchAllListsNow();

	void beginProductBatch(String listId, String requestId);

	void sendNewProduct(ShoppingListProduct product, String requestId);

	void sendModifiedProduct(ShoppingListProduct product, String requestId);

	void sendDeletedProduct(ShoppingListProduct product, String requestId);

	void commitProductBatch(String requestId);

	void fetchListDetail(String listId, String requestId, String handler);

	void beginListProductBatch(String listId, String requestId);

	void sendNewListProduct(ShoppingListProduct product, String requestId, String listId);

	void sendModifiedListProduct(ShoppingListProduct product, String requestId, String listId);

	void sendDeletedListProduct(ShoppingListProduct product, String requestId, String listId);

	void commitListProductBatch(String listId, String handler);

	HttpResponse commitListProductBatchNow(String listId);

	void fetchListForNotification(String listId, String requestId, String handler);

	HttpResponse fetchListNow(String listId, String requestId);

	void fetchNotifications(String requestId);

	void markNotificationRead(String notificationId);

	void fetchListUsers(String listId, String requestId);

	void sendListUser(ListUser user);

	void requestListOperation(String first, String second, String third);

	void setListOption(String listId, boolean silent);

	void sendListAction(String listId);

	void addExternalProduct(ShoppingListProduct product, String requestId);

	void searchByDescription(String query, int swipe, String requestId);

	void searchByBarcode(String query, int swipe, String requestId);
}
