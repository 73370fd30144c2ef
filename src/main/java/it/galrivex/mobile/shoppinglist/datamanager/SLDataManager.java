/*
 * Keeps the shopping lists, their products, notifications, list members and search results in step
 * between the Sugar ORM tables and the server. Each screen-facing refresh follows the same path:
 * it loads database rows into a cache, rebuilds the cache and copies it into a result list, sends
 * any pending local changes through the sync service as one batch (or fetches fresh data when
 * nothing is pending), and signals the UI listener with a command string. Server replies come back
 * through the SyncListener callbacks. There the request id is split at dashes into a request kind
 * and a handler key, and the handler key picks the process method that merges the reply into the
 * matching cache. A second list cache and per-list product caches serve notification-driven syncs,
 * so those syncs leave the caches behind the open screen alone.
 */
package it.galrivex.mobile.shoppinglist.datamanager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.Siren;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import http.HttpClient;
import http.HttpResponse;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.ToastBuilder;
import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.db.ShoppingListNotification;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.db.ShoppingListUser;
import it.galrivex.mobile.shoppinglist.db.ShoppingListUsersList;
import it.galrivex.mobile.shoppinglist.model.ListDetail;
import it.galrivex.mobile.shoppinglist.model.ListItem;
import it.galrivex.mobile.shoppinglist.model.ListUser;
import it.galrivex.mobile.shoppinglist.model.NotificationData;
import it.galrivex.mobile.shoppinglist.model.SearchProduct;
import it.galrivex.mobile.shoppinglist.model.ShoppingListData;
import it.galrivex.mobile.shoppinglist.sync.SyncListener;
import it.galrivex.mobile.shoppinglist.sync.SyncService;
import it.galrivex.mobile.shoppinglist.sync.SyncServiceImpl;
import it.galrivex.mobile.shoppinglist.listener.SyncUiListener;
import it.galrivex.mobile.shoppinglist.model.ShoppingListView;

import com.orm.SugarRecord;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the listener of the SyncServiceImpl it builds, so every reply to a request started here
 * returns through onResponse, onOffline, onError or onSessionExpired below.
 */
public class SLDataManager implements SyncListener {

	/**
	 * Text the user typed for a description search; processSearchDescription puts it first in the
	 * results whenever it is not empty.
	 */
	String searchText = "";

	private final HeadersManager businessService;

	private final SharedPreferences preferences;

	private final DialogBuilder dialogFactory;

	private DialogBuilder.ProgressDialogHandle progressDialog;

	protected ShoppingListView shoppingListView;

	/**
	 * Refilled by each of the four search reply handlers, plain and add variants alike, after
	 * being cleared.
	 */
	ArrayList<SearchProduct> searchResults = new ArrayList<>();

	ArrayList<SearchProduct> addSearchResults = new ArrayList<>();

	GalrivexCommonBaseActivity activity = null;

	/**
	 * Products flagged deleted by markDeletedItems, kept so undoDeletedProducts can clear the flag
	 * on the same objects.
	 */
	protected ArrayList<ShoppingListProduct> deletedProducts = new ArrayList<>();

	/**
	 * Products staged by checkSelectedItems, waiting for commitCheckedItems, which finishes and
	 * empties the list.
	 */
	protected ArrayList<ShoppingListProduct> checkedProducts = new ArrayList<>();

	/**
	 * Overwritten from the notificationNumber field every time parseShoppingLists reads a lists
	 * reply.
	 */
	int notificationNumber = 0;

	int notificationNumberToRead = 0;

	/**
	 * Reset to false on each parse of a lists reply and set true only when the reply carries
	 * migrate equal to 1.
	 */
	public boolean migrate = false;

	/**
	 * Lists behind the open screen; its rebuilt contents are what listsResult shows.
	 */
	protected ListCache listCache = new ListCache();

	/**
	 * Separate list cache for notification-driven syncs, which rebuild and merge it without
	 * changing listCache or listsResult.
	 */
	protected ListCache notifyListCache = new ListCache();

	/**
	 * Pending list changes of a screen refresh. processSentList reads the entry at syncIndex to
	 * find which list a send reply belongs to.
	 */
	protected ArrayList<ListSyncItem> listSyncQueue = new ArrayList<>();

	/**
	 * Same role as listSyncQueue, but for the notifyListCache syncs.
	 */
	protected ArrayList<ListSyncItem> pendingListSyncs = new ArrayList<>();

	protected int syncIndex = 0;

	/**
	 * Products of the list open on screen; its rebuilt contents are copied into listItems.
	 */
	protected ProductCache productCache = new ProductCache();

	/**
	 * Product caches keyed by list id, for notification and forced syncs. processProductSync finds
	 * the cache again from the list id carried in the request handler.
	 */
	protected HashMap<String,ProductCache> productCaches = new HashMap<String,ProductCache>();

	protected ArrayList<ProductSyncItem> productSyncQueue = new ArrayList<>();

	/**
	 * Pending product changes per list id, paired with productCaches.
	 */
	protected HashMap<String,ArrayList<ProductSyncItem>> productSyncQueues = new HashMap<String,ArrayList<ProductSyncItem>>();

	protected NotificationCache notificationCache = new NotificationCache();

	protected UserCache userCache = new UserCache();

	/**
	 * The getters hand out these same objects every time, because they are assigned only in the
	 * constructor; copyTo writes each rebuilt cache into them.
	 */
	protected ArrayList<ShoppingListData> listsResult = null;

	protected ArrayList<ListItem> listItems = null;

	protected ArrayList<NotificationData> notificationsResult = null;

	protected ArrayList<ListUser> usersResult = null;

	/**
	 * Stamped onto every list user parsed by parseListUsers, so it must name the right list before
	 * a users reply arrives.
	 */
	protected String currentListId = "";

	/**
	 * Taken from the admin field of the last list users reply.
	 */
	protected boolean isAdmin = false;

	/**
	 * Last parsed list detail. It is replaced by each LISTDETAIL reply and each forced detail
	 * sync, and becomes null when parsing fails.
	 */
	protected ListDetail currentListDetail = null;

	protected SyncService syncService = null;

	protected SyncUiListener uiListener = null;

	private Handler mainHandler;

	private ToastBuilder toastHelper;

	@Inject
	public SLDataManager(@Siren.Foreground HttpClient httpClient, SharedPreferences preferences,
						 HeadersManager businessService,
						 @Siren.Background ExecutorService bthread, ToastBuilder toastBuilder,
						 DialogBuilder dialogFactory) {
		this.businessService = businessService;
		this.preferences = preferences;
		this.dialogFactory = dialogFactory;
		// The result lists start empty rather than null, so the UI can read the getters before any
		// sync has run.
		listsResult = new ArrayList<>();
		listItems = new ArrayList<>();
		notificationsResult = new ArrayList<>();
		usersResult = new ArrayList<>();
		currentListDetail = new ListDetail();
		// The sync service is built here and given this manager as listener; a second instance
		// would not report back to this object.
		syncService = new SyncServiceImpl(httpClient, businessService);
		syncService.setListener(this);
		this.toastHelper = toastBuilder;
		// Bound to the main looper, so the progress dialog is created and dismissed on the UI
		// thread whatever thread a sync reply arrives on.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The view reaches the sync service before initialize is called. showProgress also reads its
	 * dialog theme, so this must be called before any notification reply is processed.
	 */
	public void setShoppingListView(ShoppingListView view) {
		shoppingListView = view;
		syncService.setShoppingListView(view);
		syncService.initialize();
	}

	public void setUiListener(SyncUiListener uiListener) {
		this.uiListener = uiListener;
	}

	public void setActivity(GalrivexCommonBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Publishes the local lists and asks the UI for its dialog first, then has the server resend
	 * every list. No pending local changes are queued here.
	 */
	public void forceListSync(int swipe) {
		List<ShoppingList> dbLists = loadLists();
		listCache.startLocalLoad();
		if (dbLists != null) {
			for (ShoppingList currentList : dbLists) {
				listCache.addLocalList(currentList);
			}
		}
		listCache.rebuild();
		listCache.copyTo(listsResult);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMFORCELISTDIALOG");
		}
		// The reply carries the DMSYNCLISTS handler, so onResponse passes it to
		// processAllListsSync with the ALLLISTS kind.
		syncService.forceFetchAllLists(swipe,"ALLLISTS-DMSYNCLISTS");
	}

	/**
	 * Returns an empty list, never the query's exception, when the Sugar query fails.
	 */
	public List<ShoppingList> loadLists() {
		List<ShoppingList> result = new ArrayList<ShoppingList>();
		try {
			result = SugarRecord.listAll(ShoppingList.class);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		return result;
	}

	public ShoppingList getList(String listId) {
		return listCache.getList(listId);
	}

	public ShoppingListProduct getProduct(String productId) {
		return productCache.getProduct(productId);
	}

	/**
	 * Marks the notification read on the server and stores a local record built from the same
	 * data.
	 */
	public void handleNotification(NotificationData data) {
		syncService.markNotificationRead(data.getId());
		notificationCache.saveNotification(ShoppingListNotification.fromServerNotification(data));
	}

	public void refreshLists() {
		refreshListsAndNotify(false);
	}

	/**
	 * Blocking variant of pushListChanges. It uses the Now calls of the sync service and handles
	 * the reply itself instead of through onResponse, working only on notifyListCache.
	 */
	public void syncNotifiedLists() {
        List<ShoppingList> dbLists = loadLists();
        notifyListCache.startLocalLoad();
        if (dbLists != null) {
            for (ShoppingList currentList : dbLists) {
                notifyListCache.addLocalList(currentList);
            }
        }
        notifyListCache.rebuild();
		// Changes are read after rebuild, so they reflect the rows just loaded from the database.
		List<ListSyncItem> changed = notifyListCache.getPendingChanges();
        pendingListSyncs.clear();
        for (ListSyncItem listSyncItem : changed) {
            pendingListSyncs.add(listSyncItem);
        }
        // Every send between beginListBatch and the commit joins one batch; when nothing is
        // pending, a full list fetch takes the place of the commit.
        syncService.beginListBatch();
        for (ListSyncItem listSyncItem : pendingListSyncs) {
            sendListSyncItem(listSyncItem);
        }
        HttpResponse response;
		if (pendingListSyncs.size() == 0) {
			response = syncService.fetchAllListsNow();
		} else {
			response = syncService.commitListBatchNow();
		}
        pendingListSyncs.clear();
		// A null response or a status other than 200 leaves notifyListCache as it was rebuilt from
		// the database.
		if (response == null) {
			return;
		}
		if (response.getStatus().getCode() == 200) {
			String body = null;
			try {
				body = SyncServiceImpl.readBody(response);
			} catch (IOException e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
			if (body == null) {
				return;
			}
			// parseShoppingLists also updates the notification counters and migrate. It returns
			// null on malformed JSON, and then no server load or merge happens before the final
			// rebuild.
			ArrayList<ShoppingListData> lists = parseShoppingLists(body);
			if (lists != null) {
				notifyListCache.startServerLoad();
				for (ShoppingListData currentListData : lists) {
					notifyListCache.addServerList(currentListData);
				}
			}
			if (lists != null) {
				notifyListCache.merge();
			}
			notifyListCache.rebuild();
		}
	}

	/**
	 * Non-blocking counterpart of syncNotifiedLists. Its reply returns through onResponse with the
	 * DMNOTIFSYNCALLLISTS handler and is merged by processAllNotifsSync.
	 */
	public void pushListChanges() {
		List<ShoppingList> dbLists = loadLists();
		notifyListCache.startLocalLoad();
		if (dbLists != null) {
			for (ShoppingList currentList : dbLists) {
				notifyListCache.addLocalList(currentList);
			}
		}
		notifyListCache.rebuild();
		List<ListSyncItem> changed = notifyListCache.getPendingChanges();
		pendingListSyncs.clear();
		for (ListSyncItem listSyncItem : changed) {
			pendingListSyncs.add(listSyncItem);
		}
		syncService.beginListBatch();
		for (ListSyncItem listSyncItem : pendingListSyncs) {
			sendListSyncItem(listSyncItem);
		}
		if (pendingListSyncs.size() == 0) {
			syncService.fetchAllLists("ALLLISTS-DMNOTIFSYNCALLLISTS");
		} else {
			syncService.commitListBatch("ALLLISTS-DMNOTIFSYNCALLLISTS");
		}
		pendingListSyncs.clear();
	}

	/**
	 * Needs both activity and shoppingListView set, since the posted code reads them when it runs
	 * on the main thread.
	 */
	public void showProgress() {
		mainHandler.post(() -> {
			progressDialog = dialogFactory.createProgressDialog(activity, "Loading...", shoppingListView.progressDialogTheme, false, null);
			progressDialog.show();
		});
	}

	public void dismissProgress() {
		// Posted on the same handler as the show, so when processNotifsSync calls both, the
		// dismissal runs after the dialog has been created.
		mainHandler.post(() -> progressDialog.dismiss());
	}

	/**
	 * A silent refresh republishes the local notifications without the UI command and tags the
	 * request with -SWIPE. That gives three dash-separated parts, which onError uses to tell it
	 * apart.
	 */
	public void refreshNotifications(boolean silent) {
		List<ShoppingListNotification> dbList = loadNotifications();
		notificationCache.startLocalLoad();
        if (dbList != null) {
            for (ShoppingListNotification currentNotification : dbList) {
                notificationCache.addLocalNotification(currentNotification);
            }
        }
        notificationCache.rebuild();
        notificationCache.copyTo(notificationsResult);
        if (!silent) {
            if (uiListener != null) {
                uiListener.handleSyncCommand("DMSYNCNOTIFS");
            }
        }
        String requestId = "ALLNOTIFS-DMSYNCNOTIFS";
        if (silent) {
            requestId += "-SWIPE";
        }
        syncService.fetchNotifications(requestId);
	}

	/**
	 * Joins the first eight characters of the installation header, a dash, the current epoch
	 * milliseconds and L. For example, 1a2b3c4d and 1700000000000 give 1a2b3c4d-1700000000000L.
	 * The header must be present and at least eight characters long for get and substring to
	 * succeed.
	 */
	public String newLocalListId() {
		String str = "";
		Map<String, String> authHeaders = businessService.getHeaders();
		long time = System.currentTimeMillis();
		str = authHeaders.get("X-Installation-Identifier").substring(0, 8) + "-" + time + "L";
		return str;
	}

	/**
	 * Same scheme as newLocalListId, but ending in P. The dash it adds is why onResponse rejoins
	 * the tail of a handler that carries an id.
	 */
	public String newProductId() {
		String str = "";
		Map<String, String> authHeaders = businessService.getHeaders();
		long time = System.currentTimeMillis();
		str = authHeaders.get("X-Installation-Identifier").substring(0, 8) + "-" + time + "P";
		return str;
	}

	/**
	 * Syncs one list's products without touching productCache. This lets a notification refresh a
	 * list other than the one on screen. The reply comes back through onResponse to
	 * processProductSync.
	 */
	public void syncListFromNotification(String listId, String requestId) {
		List<ShoppingListProduct> dbProductList = loadProductsForList(listId);
		ProductCache pcache = new ProductCache();
		ArrayList<ProductSyncItem> queue = new ArrayList<>();
		// The cache is kept in productCaches under the list id, because processProductSync has to
		// find this same object again when the asynchronous reply arrives.
		if (productCaches.containsKey(listId)) {
			pcache = productCaches.get(listId);
		} else {
			productCaches.put(listId,pcache);
		}
        if (productSyncQueues.containsKey(listId)) {
            queue = productSyncQueues.get(listId);
        } else {
            productSyncQueues.put(listId,queue);
        }
		pcache.startLocalLoad();
		pcache.setListId(listId);
        if (dbProductList != null) {
            for (ShoppingListProduct currentProduct : dbProductList) {
				pcache.addLocalProduct(currentProduct);
            }
        }
        pcache.rebuild();
		List<ProductSyncItem> changed = pcache.getPendingChanges();
		queue.clear();
		for (ProductSyncItem productSyncItem : changed) {
			queue.add(productSyncItem);
		}
        syncService.beginListProductBatch(listId, requestId);
		for (ProductSyncItem productSyncItem : changed) {
			sendProductSync(productSyncItem,pcache,listId);
		}
		// Carries the list id after the handler key. For list 1a2b3c4d-1700000000000L the reply
		// splits into four parts, and onResponse rejoins the last two into the productCaches key.
		String syncHandler = "LISTDETAILNOTIF-DMNOTIFSYNCLIST-" + listId;
		if (queue.size() == 0) {
			syncService.fetchListForNotification(listId, requestId, syncHandler);
		} else {
			syncService.commitListProductBatch(listId, syncHandler);
		}
		queue.clear();
	}

	public void refreshProductDetail(String listId, String requestId) {
		refreshListDetail(listId,requestId,false);
	}

	/**
	 * Blocking form of syncListFromNotification. It handles the server reply inline, merges it
	 * into the per-list cache and stamps the matching list row as up to date.
	 */
	public void forceListDetailSync(String listId, String requestId) {
		List<ShoppingListProduct> dbProductList = loadProductsForList(listId);
		ProductCache pcache = new ProductCache();
		ArrayList<ProductSyncItem> queue = new ArrayList<>();
		if (productCaches.containsKey(listId)) {
			pcache = productCaches.get(listId);
		} else {
			productCaches.put(listId,pcache);
		}
		if (productSyncQueues.containsKey(listId)) {
			queue = productSyncQueues.get(listId);
		} else {
			productSyncQueues.put(listId,queue);
		}
		pcache.startLocalLoad();
		pcache.setListId(listId);
		if (dbProductList != null) {
			for (ShoppingListProduct currentProduct : dbProductList) {
				pcache.addLocalProduct(currentProduct);
			}
		}
		pcache.rebuild();
		List<ProductSyncItem> changed = pcache.getPendingChanges();
		queue.clear();
		for (ProductSyncItem productSyncItem : changed) {
			queue.add(productSyncItem);
		}
		syncService.beginListProductBatch(listId, requestId);
		for (ProductSyncItem productSyncItem : changed) {
			sendProductSync(productSyncItem,pcache,listId);
		}
		String syncHandler = "LISTDETAILNOTIF-DMNOTIFSYNCLIST-" + listId;
		HttpResponse response;
		if (queue.size() == 0) {
			response = syncService.fetchListNow(listId, requestId);
		} else {
			response = syncService.commitListProductBatchNow(listId);
		}
		queue.clear();
		if (response == null) {
			return;
		}
		if (response.getStatus().getCode() == 200) {
			String body = null;
			try {
				body = SyncServiceImpl.readBody(response);
			} catch (IOException e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
			if (body == null) {
				return;
			}
			// The parsed detail also replaces currentListDetail, which processListDetailSync later
			// reads.
			ListDetail newDetail = parseListDetail(body);
			currentListDetail = newDetail;
			if (currentListDetail != null) {
				// A server error message ends the sync before merge and rebuild, so the per-list
				// cache keeps its local state.
				if (!currentListDetail.errorMessage.isEmpty()) {
					return;
				} else {
					ArrayList<ListItem> items = currentListDetail.items;
					pcache.startServerLoad();
					for (ListItem currentItem : items) {
						pcache.addServerItem(currentItem);
					}
				}
			} else {
				// A reply that cannot be parsed starts an empty server load, but the merge below
				// is skipped because the detail is null.
				pcache.startServerLoad();
			}
			if (currentListDetail != null) {
				pcache.merge();
				// The list row comes from listCache, so it is updated only when the screen's cache
				// holds that list.
				ShoppingList shoppingList = listCache.getList(currentListDetail.listId);
				if (shoppingList != null) {
					shoppingList.setRealUpdateDate(currentListDetail.updateDate);
					shoppingList.setUpdateDate(currentListDetail.updateDate);
					// The timestamp is in epoch seconds, not milliseconds.
					shoppingList.setListTimeStamp(System.currentTimeMillis() / 1000);
					shoppingList.setChanged(Integer.valueOf(0));
					try {
						SugarRecord.update(shoppingList);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
				}
			}
			pcache.rebuild();
		}
	}

	/**
	 * Swaps two products in the ordered chain, in which each product's root node is the id of the
	 * product it follows. The head of the chain has an empty root, as set when a product is
	 * created. putByRoot files a product under the id it follows, and clearRoot drops that entry
	 * when nothing follows that id any more. Both products must be in productCache.
	 */
	public void swapProductRoots(String smallProductId, String largeProductId) {
		ShoppingListProduct smallProduct = productCache.getProduct(smallProductId);
		ShoppingListProduct smallProductChild = productCache.getChildProduct(smallProductId);
		ShoppingListProduct largeProduct = productCache.getProduct(largeProductId);
		ShoppingListProduct largeProductChild = productCache.getChildProduct(largeProductId);
		String smallProductParent = smallProduct.getRootNode();
		String largeProductParent = largeProduct.getRootNode();
		// Two products are adjacent when one's root is the other's id; that case needs its own
		// relinking, because the general swap would make a product follow itself.
		if (largeProductParent.equalsIgnoreCase(smallProductId)
				|| smallProductParent.equalsIgnoreCase(largeProductId)) {

			// Example with chain A, S, L, C, where S follows A, L follows S and C follows L. S
			// then follows L, L follows A and C follows S, which gives A, L, S, C.
			if (largeProductParent.equalsIgnoreCase(smallProductId)) {
				// large product directly follows small product
				smallProduct.setRootNode(largeProductId);
				productCache.putByRoot(smallProduct.getRootNode(), smallProduct);
				try {
					SugarRecord.save(smallProduct);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				largeProduct.setRootNode(smallProductParent);
				productCache.putByRoot(largeProduct.getRootNode(), largeProduct);
				try {
					SugarRecord.save(largeProduct);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				if (largeProductChild != null) {
					largeProductChild.setRootNode(smallProductId);
					productCache.putByRoot(largeProductChild.getRootNode(),
							largeProductChild);
					try {
						SugarRecord.save(largeProductChild);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
				} else {
					// With no product after L, nothing now follows S, so S's entry under its id is
					// dropped.
					productCache.clearRoot(smallProductId);
				}
			} else {
				// small product directly follows large product
				largeProduct.setRootNode(smallProductId);
				productCache.putByRoot(largeProduct.getRootNode(), largeProduct);
				try {
					SugarRecord.save(largeProduct);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				smallProduct.setRootNode(largeProductParent);
				productCache.putByRoot(smallProduct.getRootNode(), smallProduct);
				try {
					SugarRecord.save(smallProduct);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				if (smallProductChild != null) {
					smallProductChild.setRootNode(largeProductId);
					productCache.putByRoot(smallProductChild.getRootNode(),
							smallProductChild);
					try {
						SugarRecord.save(smallProductChild);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
				} else {
					productCache.clearRoot(largeProductId);
				}
			}
		} else {
			// products are not adjacent
			if (smallProductChild != null) {
				// Example with chain A, S, X and B, L, Y. X moves to follow L, Y to follow S, L to
				// follow A and S to follow B, which gives A, L, X and B, S, Y.
				smallProductChild.setRootNode(largeProductId);
				productCache.putByRoot(smallProductChild.getRootNode(),
						smallProductChild);
				try {
					SugarRecord.save(smallProductChild);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			} else {
				productCache.clearRoot(largeProductId);
			}
			if (largeProductChild != null) {
				largeProductChild.setRootNode(smallProductId);
				productCache.putByRoot(largeProductChild.getRootNode(),
						largeProductChild);
				try {
					SugarRecord.save(largeProductChild);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			} else {
				productCache.clearRoot(smallProductId);
			}
			largeProduct.setRootNode(smallProductParent);
			productCache.putByRoot(largeProduct.getRootNode(), largeProduct);
			try {
				SugarRecord.save(largeProduct);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
			smallProduct.setRootNode(largeProductParent);
			productCache.putByRoot(smallProduct.getRootNode(), smallProduct);
			try {
				SugarRecord.save(smallProduct);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
	}

	/**
	 * Same relinking as swapProductRoots, applied to lists in listCache and saved through Sugar
	 * after each step.
	 */
	public void swapListRoots(String smallListId, String largeListId) {
		ShoppingList smallList = listCache.getList(smallListId);
		ShoppingList smallListChild = listCache.getChildList(smallListId);
		ShoppingList largeList = listCache.getList(largeListId);
		ShoppingList largeListChild = listCache.getChildList(largeListId);
		String smallListParent = smallList.getRootNode();
		String largeListParent = largeList.getRootNode();
		if (largeListParent.equalsIgnoreCase(smallListId)
				|| smallListParent.equalsIgnoreCase(largeListId)) {

			if (largeListParent.equalsIgnoreCase(smallListId)) {
				// large list directly follows small list
				smallList.setRootNode(largeListId);
				listCache.putByRoot(smallList.getRootNode(), smallList);
				try {
					SugarRecord.save(smallList);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				largeList.setRootNode(smallListParent);
				listCache.putByRoot(largeList.getRootNode(), largeList);
				try {
					SugarRecord.save(largeList);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				if (largeListChild != null) {
					largeListChild.setRootNode(smallListId);
					listCache.putByRoot(largeListChild.getRootNode(),
							largeListChild);
					try {
						SugarRecord.save(largeListChild);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
				} else {
					listCache.clearRoot(smallListId);
				}
			} else {
				// small list directly follows large list
				largeList.setRootNode(smallListId);
				listCache.putByRoot(largeList.getRootNode(), largeList);
				try {
					SugarRecord.save(largeList);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				smallList.setRootNode(largeListParent);
				listCache.putByRoot(smallList.getRootNode(), smallList);
				try {
					SugarRecord.save(smallList);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				if (smallListChild != null) {
					smallListChild.setRootNode(largeListId);
					listCache.putByRoot(smallListChild.getRootNode(),
							smallListChild);
					try {
						SugarRecord.save(smallListChild);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
				} else {
					listCache.clearRoot(largeListId);
				}
			}
		} else {
			// lists are not adjacent
			if (smallListChild != null) {
				smallListChild.setRootNode(largeListId);
				listCache.putByRoot(smallListChild.getRootNode(),
						smallListChild);
				try {
					SugarRecord.save(smallListChild);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			} else {
				listCache.clearRoot(largeListId);
			}
			if (largeListChild != null) {
				largeListChild.setRootNode(smallListId);
				listCache.putByRoot(largeListChild.getRootNode(),
						largeListChild);
				try {
					SugarRecord.save(largeListChild);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			} else {
				listCache.clearRoot(smallListId);
			}
			largeList.setRootNode(smallListParent);
			listCache.putByRoot(largeList.getRootNode(), largeList);
			try {
				SugarRecord.save(largeList);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
			smallList.setRootNode(largeListParent);
			listCache.putByRoot(smallList.getRootNode(), smallList);
			try {
				SugarRecord.save(smallList);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
	}

	/**
	 * Only flags the list as deleted offline; the row and its products are removed in
	 * processSentList once the server confirms a DELLIST send.
	 */
	public void deleteList(String listId) {
		ShoppingList shoppingList = listCache.getList(listId);
		shoppingList.setDeletedOffline(Integer.valueOf(1));
		try {
			SugarRecord.save(shoppingList);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
	}

	/**
	 * Clears the offline delete flag, provided the list is still in listCache.
	 */
	public void restoreList(String listId) {
		ShoppingList shoppingList = listCache.getList(listId);
		if (shoppingList != null) {
			shoppingList.setDeletedOffline(Integer.valueOf(0));
			try {
				SugarRecord.save(shoppingList);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
	}

	/**
	 * Sets the title and the modified flag together, so the next refresh sends the list as a
	 * modification.
	 */
	public void renameList(String listId, String string) {
		ShoppingList shoppingList = listCache.getList(listId);
		shoppingList.setTitle(string);
		shoppingList.setModifiedOffline(Integer.valueOf(1));
		try {
			SugarRecord.save(shoppingList);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
	}

	/**
	 * Builds a list that starts a chain (empty root), is not shared, and is flagged as created
	 * offline, so the next refresh sends it as new.
	 */
	public void createList(String listName) {
		String newListID = newLocalListId();
		ShoppingList newList = new ShoppingList();
		newList.setRootNode("");
		newList.setListID(newListID);
		newList.setTitle(listName);
		newList.setShared(Integer.valueOf(0));
		// The update date uses millisecond precision and the device's default locale.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
		newList.setUpdateDate(formatter.format(new Date()));
		newList.setDeletedOffline(Integer.valueOf(0));
		newList.setModifiedOffline(Integer.valueOf(0));
		newList.setCreatedOffline(Integer.valueOf(1));
		// No Sugar save is made here, unlike the edit methods above; the new list is handed to
		// listCache.
		listCache.addNewList(newList);
	}

	/**
	 * Returns the product without adding it to productCache or saving it; the caller decides where
	 * it goes.
	 */
	public ShoppingListProduct createProduct(String pDesc, String galrivexId, String quantity, String listId) {
		String newProductID = newProductId();
		ShoppingListProduct newProduct = new ShoppingListProduct();
		newProduct.setRootNode("");
		newProduct.setTitle(pDesc);
		newProduct.setProductID(newProductID);
		newProduct.setProductIDGalrivex(galrivexId);
		newProduct.setThumbImg("");
		newProduct.setListID(listId);
		// The offline flags are set after resetModifications, so nothing that call does can
		// override them.
		newProduct.resetModifications();
		newProduct.setCreatedOffline(Integer.valueOf(1));
		newProduct.setDeletedOffline(Integer.valueOf(0));
		newProduct.setModifiedOffline(Integer.valueOf(0));
		newProduct.setChecked(Integer.valueOf(0));
		newProduct.setQuantity(quantity);
		return newProduct;
	}

	/**
	 * A product typed by hand: it has no catalogue id and no thumbnail is set.
	 */
	public void addProduct(String pDesc, String quantity, String listId) {
		String newProductID = newProductId();
		ShoppingListProduct newProduct = new ShoppingListProduct();
		newProduct.setRootNode("");
		newProduct.setTitle(pDesc);
		newProduct.setProductID(newProductID);
		newProduct.setProductIDGalrivex("");
		newProduct.setListID(listId);
		newProduct.resetModifications();
		newProduct.setCreatedOffline(Integer.valueOf(1));
		newProduct.setDeletedOffline(Integer.valueOf(0));
		newProduct.setModifiedOffline(Integer.valueOf(0));
		newProduct.setChecked(Integer.valueOf(0));
		newProduct.setQuantity(quantity);
		productCache.addNewProduct(newProduct);
	}

	/**
	 * Copies title, catalogue id, thumbnail and quantity from the search result, then adds the
	 * product to the on-screen cache as created offline.
	 */
	public void addProductFromSearch(SearchProduct sp, String listId) {
		String newProductID = newProductId();
		ShoppingListProduct newProduct = new ShoppingListProduct();
		newProduct.setRootNode("");
		newProduct.setTitle(sp.getTitle());
		newProduct.setProductID(newProductID);
		newProduct.setProductIDGalrivex(sp.getProductId());
		newProduct.setThumbImg(sp.getThumbImg());
		newProduct.setListID(listId);
		newProduct.resetModifications();
		newProduct.setCreatedOffline(Integer.valueOf(1));
		newProduct.setDeletedOffline(Integer.valueOf(0));
		newProduct.setModifiedOffline(Integer.valueOf(0));
		newProduct.setChecked(Integer.valueOf(0));
		newProduct.setQuantity(sp.getQuantity());
		productCache.addNewProduct(newProduct);
	}

	/**
	 * Sets both the per-field flag and the row flag. commitCheckedItems shows how they pair: the
	 * row flag is cleared only when no per-field flag remains.
	 */
	public void setProductChecked(String productId, boolean checked) {
		ShoppingListProduct product = productCache.getProduct(productId);
		if (product != null) {
			if (checked) {
				product.setChecked(1);
			} else {
				product.setChecked(0);
			}
			product.setModifiedChecked(1);
			product.setModifiedOffline(1);
			try {
				SugarRecord.save(product);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
	}

	public void clearListUsers() {
		usersResult.clear();
	}

	public void requestListOperation(String first, String second, String third) {
		syncService.requestListOperation(first, second, third);
	}

	public void sendListUser(ListUser listUser) {
		syncService.sendListUser(listUser);
	}

	/**
	 * Reloads listItems from the database alone, with no network call and no UI command. It goes
	 * through startLoad and addProduct rather than the local-load methods used by the sync paths.
	 */
	public void loadListItems(String listId) {
		List<ShoppingListProduct> dbList = loadProductsForList(listId);
		productCache.startLoad();
		if (dbList != null) {
			for (ShoppingListProduct currentProduct : dbList) {
				productCache.addProduct(currentProduct);
			}
		}
		productCache.rebuild();
		productCache.copyTo(listItems);

	}

	public void setCurrentListId(String listId) {
		currentListId = listId;
	}

	public boolean isMigrate() {
		return migrate;
	}

	public void setListOption(String listId, boolean silent) {
		syncService.setListOption(listId, silent);
	}

	public void sendListAction(String listId) {
		syncService.sendListAction(listId);
	}

	/**
	 * Publishes the stored members first and signals the UI, then asks the server. The reply is
	 * merged by processListUsersSync.
	 */
	public void syncListUsers(String listId) {
		userCache.startLocalLoad();
		List<ShoppingListUsersList> users = loadListUsersForList(listId);
		for (ShoppingListUsersList currentUserData : users) {
			List<ShoppingListUser> userDetails = loadUsersByEmail(currentUserData
					.getEmail());
			// A membership row is skipped when no user row has its email; when several have it,
			// the first is used.
			if (userDetails.size() > 0) {
				userCache.addLocalUser(userDetails.get(0), currentUserData);
			}

		}
		userCache.rebuild();
		userCache.copyTo(usersResult);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCLISTUSERS");
		}
		syncService.fetchListUsers(listId, "ALLLISTUSERS-DMSYNCLISTUSERS");
	}

	/**
	 * Each product is deleted in its own try, so one failed delete does not stop the rest. With
	 * silent set, a detail refresh of the list follows.
	 */
	public void deleteListProducts(String listId, boolean silent) {
		try {
			List<ShoppingListProduct> pl = SugarRecord.find(ShoppingListProduct.class, "LIST_ID = ?", listId);
			for (ShoppingListProduct product : pl) {
				try {
					SugarRecord.delete(product);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			}
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (silent) {
			refreshProductDetail(listId,"");
		}
	}

	/**
	 * Returns an empty string unless the response is a JSON object holding both title and message.
	 */
	public String parseErrorMessage(String responseString) {
		String message = "";
		try {
			JSONObject obj = new JSONObject(responseString);
			if (obj.has("title") && obj.has("message")) {
				message = obj.getString("message");
			}
		} catch (Exception e) {
			// Not an error or not a valid json
		}
		return message;
	}

	/**
	 * Returns -1 unless the response is a JSON object with title, message and code. For example,
	 * an object with code 2 sends onResponse to the session-expired path.
	 */
	public int parseErrorCode(String responseString) {
		int code = -1;
		try {
			JSONObject obj = new JSONObject(responseString);
			if (obj.has("title") && obj.has("message") && obj.has("code")) {
				code = obj.getInt("code");
			}
		} catch (Exception e) {
			// Not an error or not a valid json
		}
		return code;
	}

	/**
	 * Ends the sequential send path by asking for every list again, with the reply going to
	 * processAllListsSync.
	 */
	protected void finishListSync() {
		syncService.fetchAllLists("ALLLISTS-DMSYNCLISTS");
	}

	/**
	 * The product must still be in productCache; otherwise nothing changes.
	 */
	public void undoDeleteProduct(String productId) {
		ShoppingListProduct product = productCache.getProduct(productId);
		Timber.e("UNDO DELETE " + productId);
		if (product != null) {
			product.setDeletedOffline(Integer.valueOf(0));
			try {
				SugarRecord.save(product);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
	}

	/**
	 * Soft delete only: the flag is saved and the product stays in the database.
	 */
	public void deleteProduct(String productId) {
		ShoppingListProduct product = productCache.getProduct(productId);
		product.setDeletedOffline(Integer.valueOf(1));
		try {
			SugarRecord.save(product);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		Timber.e("DELETE " + productId);
	}

	/**
	 * The reply is routed by the DMSEXTERNALADD handler to handleExternalAdd.
	 */
	public void addExternalProduct(ShoppingListProduct prod) {
		syncService.addExternalProduct(prod, "ADDEXT-DMSEXTERNALADD");
	}

	/**
	 * Relies on listItems and productCache describing the same list, since every selected item's
	 * id is looked up in productCache. Returns how many were flagged, which undoDeletedProducts
	 * can reverse.
	 */
	public int markDeletedItems() {
		deletedProducts.clear();
		for (int i=0;i<listItems.size();i++) {
			ListItem currentItem = listItems.get(i);
			if (currentItem.selected) {
				ShoppingListProduct product = productCache.getProduct(currentItem.productId);
				deletedProducts.add(product);
				product.setDeletedOffline(Integer.valueOf(1));
				try {
					SugarRecord.update(product);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			}
		}
		return deletedProducts.size();
	}

	/**
	 * Stages the selected products unchecked, with both modified flags set, and returns their
	 * count. commitCheckedItems then turns them to checked.
	 */
	public int checkSelectedItems() {
		checkedProducts.clear();
		for (int i=0;i<listItems.size();i++) {
			ListItem currentItem = listItems.get(i);
			if (currentItem.selected) {
				ShoppingListProduct product = productCache.getProduct(currentItem.productId);
				checkedProducts.add(product);
				product.setChecked(0);
				product.setModifiedChecked(1);
				product.setModifiedOffline(1);
				try {
					SugarRecord.update(product);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			}
		}
		return checkedProducts.size();
	}

	/**
	 * Clears the delete flag on exactly the products the last markDeletedItems flagged, then
	 * forgets them, so a second call does nothing.
	 */
	public void undoDeletedProducts() {
		for (ShoppingListProduct product : deletedProducts) {
			product.setDeletedOffline(0);
			try {
				SugarRecord.update(product);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
		deletedProducts.clear();
	}

	/**
	 * Marks each staged product checked and drops its checked flag. The row flag is cleared only
	 * when title, photo, catalogue id and quantity are unmodified; a product with a changed
	 * quantity therefore stays pending upload.
	 */
	public void commitCheckedItems() {
		for (ShoppingListProduct product : checkedProducts) {
			product.setModifiedChecked(0);
			product.setChecked(1);
			if (product.getModifiedTitle() == 0 &&
					product.getModifiedPhoto() == 0 &&
					product.getModifiedProductIDGalrivex() == 0 &&
					product.getModifiedQuantity() == 0) {
				product.setModifiedOffline(0);
			}
			try {
				SugarRecord.update(product);
			} catch (Exception e) {
				Timber.d(e, "e.printStackTrace() removal");
			}
		}
		checkedProducts.clear();
	}

	public void clearActivity() {
		activity = null;
	}

	public void clearListener() {
		uiListener = null;
	}

	public void setNotificationNumber(int i) {
		notificationNumber = i;
	}

	public void setNotificationNumberToRead(int i) { notificationNumberToRead = i; }

	public int getNotificationNumber() {
		return notificationNumber;

	}
	public int getNotificationNumberToRead() {
		return notificationNumberToRead;
	}

	public List<SearchProduct> getSearchResults() {
		return searchResults;
	}

	public List<ListItem> getListItems() {
		return listItems;
	}

	public List<ShoppingListData> getShoppingLists() {
		return listsResult;
	}

	public List<NotificationData> getNotifications() {
		return notificationsResult;
	}

	public List<ListUser> getListUsers() {
		return usersResult;
	}

	public void clearListItems() {
		if (listItems != null) {
			listItems.clear();
		}
	}

	public void clearNotifications() {
		notificationsResult.clear();
	}

	public void clearAddSearchResults() {
		addSearchResults.clear();
	}

	public List<SearchProduct> getAddSearchResults() {
		return addSearchResults;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	/**
	 * Returns the detail of the last entry in the lists array, or an error detail carrying the
	 * server message. It returns null when the JSON is malformed or the array is empty.
	 */
	public ListDetail parseListDetail(String responseString) {

		ListDetail ld = null;
		try {
			JSONObject obj = new JSONObject(responseString);
			// A reply with neither lists nor title still enters this branch, and getJSONArray then
			// throws, which ends in the null return.
			if (obj.has("lists") || !obj.has("title")) {
				JSONArray detailArray = obj.getJSONArray("lists");
				for (int i = 0; i < detailArray.length(); i++) {
					JSONObject lObj = detailArray.getJSONObject(i);
					ld = ListDetail.fromJson(lObj);
				}
			} else {
				// Used when the server error carries no message field.
				String message = "Errore sincronizzazione lista";
				if (obj.has("message")) {
					message = obj.getString("message");
				}
				ld = new ListDetail();
				ld.errorMessage = message;
				if (obj.has("code")) {
					obj.getInt("code");
				}
			}
		} catch (JSONException e1) {
			Timber.e("JSON ERROR");
			return null;
		}
		return ld;
	}

	/**
	 * Returns null on malformed JSON. A reply missing admin or users counts as malformed, and
	 * isAdmin may already have been updated by then.
	 */
	protected ArrayList<ListUser> parseListUsers(String responseString) {
		ArrayList<ListUser> values = new ArrayList<ListUser>();

		try {
			JSONObject obj = new JSONObject(responseString);
			isAdmin = obj.getBoolean("admin");
			JSONArray listArray = obj.getJSONArray("users");
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject lObj = listArray.getJSONObject(i);
				ListUser userData = ListUser.fromJson(lObj);
				userData.setListId(currentListId);
				values.add(userData);
			}
		} catch (JSONException e) {
			Timber.e("JSON ERROR");
			return null;
		}
		return values;
	}

	/**
	 * Sets the notification counters and migrate as side effects before reading the list array. A
	 * failure on the array still leaves those fields updated.
	 */
	protected ArrayList<ShoppingListData> parseShoppingLists(String responseString) {
		ArrayList<ShoppingListData> values = new ArrayList<ShoppingListData>();

		try {
			JSONObject obj = new JSONObject(responseString);
			notificationNumber = obj.getInt("notificationNumber");
			notificationNumberToRead = obj.getInt("notificationNumberToRead");
			migrate = false;
			if (obj.has("migrate") && obj.getInt("migrate") == 1) {
				migrate = true;
			}
			JSONArray listArray = obj.getJSONArray("list");
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject lObj = listArray.getJSONObject(i);
				values.add(ShoppingListData.fromJson(lObj));
			}
		} catch (JSONException e1) {
			Timber.e("JSON ERROR");
			return null;
		}
		return values;
	}

	/**
	 * Expects a top-level JSON array; any other shape returns null.
	 */
	protected ArrayList<NotificationData> parseNotifications(
			String responseString) {

		ArrayList<NotificationData> values = new ArrayList<NotificationData>();

		try {
			JSONArray listArray = new JSONArray(responseString);
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject lObj = listArray.getJSONObject(i);
				values.add(NotificationData.fromJson(lObj));
			}
		} catch (JSONException e1) {
			Timber.e("JSON ERROR");
			return null;
		}
		return values;
	}

	/**
	 * Publishes listCache as it stands, with no server data; used when the service reports the
	 * device offline.
	 */
	protected void applyListSyncs(String requestId) {
		listCache.rebuild();
		listCache.copyTo(listsResult);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCLISTS");
		}
	}

	/**
	 * Sends the queued change at syncIndex, or fetches all lists once the index has passed the end
	 * of the queue.
	 */
	protected void nextListSync() {
		if (syncIndex >= listSyncQueue.size()) {
			finishListSync();
		} else {
			ListSyncItem next = listSyncQueue.get(syncIndex);
			sendListSyncItem(next);
		}
	}

	protected void sendListSyncItem(ListSyncItem i) {
		// The notification-driven syncs queue the lists of notifyListCache, which the screen's
		// listCache need not hold (nothing has loaded it in the intent service).
		ShoppingList list = listCache.getList(i.id) != null ? listCache.getList(i.id) : notifyListCache.getList(i.id);
		// 1 = created, 2 = modified, 3 = deleted
		switch (i.action) {
			case 1:
				syncService.sendNewList(list, "NEWLIST" + "-DMSENDLIST");
				break;
			case 2:
				syncService.sendModifiedList(list, "MODLIST" + "-DMSENDLIST");
				break;
			case 3:
				syncService.sendDeletedList(list, "DELLIST" + "-DMSENDLIST");
				break;
		}
	}

	/**
	 * Sends product changes through the list-scoped calls, reading each product from the given
	 * per-list cache rather than from productCache.
	 */
	protected void sendProductSync(ProductSyncItem i, ProductCache cache, String listId) {
		switch (i.action) {
			case 1:
				syncService.sendNewListProduct(cache.getProduct(i.id), "NEWPROD" + "-DMSENDPRODUCT", listId);
				break;
			case 2:
				syncService.sendModifiedListProduct(cache.getProduct(i.id), "MODPROD" + "-DMSENDPRODUCT", listId);
				break;
			case 3:
				syncService.sendDeletedListProduct(cache.getProduct(i.id), "DELPROD" + "-DMSENDPRODUCT", listId);
				break;
		}
	}

	/**
	 * Screen-side counterpart of sendProductSync, reading from productCache. Unknown action codes
	 * send nothing.
	 */
	protected void sendProductChange(ProductSyncItem i) {
		switch (i.action) {
			case 1:
				syncService.sendNewProduct(productCache.getProduct(i.id), "NEWPROD" + "-DMSENDPRODUCT");
				break;
			case 2:
				syncService.sendModifiedProduct(productCache.getProduct(i.id), "MODPROD" + "-DMSENDPRODUCT");
				break;
			case 3:
				syncService.sendDeletedProduct(productCache.getProduct(i.id), "DELPROD" + "-DMSENDPRODUCT");
				break;
		}
	}

	/**
	 * Publishes the local products first, then stops before any network call when the known
	 * activity is in the background; with no activity set, the sync goes ahead.
	 */
	public void refreshListDetail(String listId, String requestId, boolean silent) {
		List<ShoppingListProduct> dbProductList = loadProductsForList(listId);
		productCache.startLocalLoad();
		productCache.setListId(listId);
		if (dbProductList != null) {
			for (ShoppingListProduct p : dbProductList) {
				productCache.addLocalProduct(p);
			}
		}
		productCache.rebuild();
		productCache.copyTo(listItems);

		if (!silent) {
			if (uiListener != null) {
				uiListener.handleSyncCommand("DMSYNCSINGLELIST");
			}
		}

		// Activity is read once into a local, so both checks use the same value.
		GalrivexCommonBaseActivity topActivity = activity;
		if (topActivity != null) {
			if (!topActivity.isInForeground()) {
				return;
			}
		}

		if (uiListener != null) {
			uiListener.handleSyncCommand("DMFORCELISTDETAILDIALOG");
		}
		List<ProductSyncItem> changes = productCache.getPendingChanges();
		productSyncQueue.clear();
		for (ProductSyncItem productSyncItem : changes) {
			productSyncQueue.add(productSyncItem);
		}
		syncService.beginProductBatch(listId,requestId);
		for (ProductSyncItem productSyncItem : changes) {
			sendProductChange(productSyncItem);
		}
		// The -SWIPE suffix makes onError see three parts and send the sync command instead of the
		// refresh command.
		String syncHandler = "LISTDETAIL-DMSYNCSINGLELIST";
		if (silent) {
			syncHandler += "-SWIPE";
		}
		if (productSyncQueue.size() == 0) {
			syncService.fetchListDetail(listId,requestId,syncHandler);
		} else {
			syncService.commitProductBatch(syncHandler);
		}
		productSyncQueue.clear();
	}

	/**
	 * Deletes every stored list together with its products from the database, then optionally
	 * reloads lists from the server.
	 */
	public void refreshAllListDetails(boolean alsoLists, boolean silent) {
		try {
			Iterator iterator = SugarRecord.findAll(ShoppingList.class);
			while (iterator.hasNext()) {
				ShoppingList list = (ShoppingList) iterator.next();
				// With silent set, deleteListProducts runs a detail refresh for each list as it is
				// removed.
				deleteListProducts(list.getListID(), silent);
				SugarRecord.delete(list);
			}
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (alsoLists) {
			refreshLists();
		}
	}

	/**
	 * Main list refresh. It publishes local lists, skips the UI command when swipe is set, stops
	 * when the activity is in the background, and otherwise sends pending changes or fetches all
	 * lists under one handler.
	 */
	public void refreshListsAndNotify(boolean swipe) {
		List<ShoppingList> dbLists = loadLists();
		listCache.startLocalLoad();
		if (dbLists != null) {
			for (ShoppingList currentList : dbLists) {
				listCache.addLocalList(currentList);
			}
		}
		listCache.rebuild();
		listCache.copyTo(listsResult);
		if (!swipe) {
			if (uiListener != null) {
				uiListener.handleSyncCommand("DMSYNCLISTS");
			}
		}

		GalrivexCommonBaseActivity topActivity = activity;
		if (topActivity != null) {
			if (!topActivity.isInForeground()) {
				return;
			}
		}

		if (uiListener != null) {
			uiListener.handleSyncCommand("DMFORCELISTDIALOG");
		}
		List<ListSyncItem> changed = listCache.getPendingChanges();
		listSyncQueue.clear();
		for (ListSyncItem listSyncItem : changed) {
			listSyncQueue.add(listSyncItem);
		}
		syncService.beginListBatch();
		for (ListSyncItem listSyncItem : listSyncQueue) {
			sendListSyncItem(listSyncItem);
		}
		String syncHandler = "ALLLISTS-DMSYNCLISTS";
		if (swipe) {
			syncHandler += "-SWIPE";
		}
		if (listSyncQueue.size() == 0) {
			syncService.fetchAllLists(syncHandler);
		} else {
			syncService.commitListBatch(syncHandler);
		}
		listSyncQueue.clear();
	}

	/**
	 * Returns an empty list when the query fails.
	 */
	public List<ShoppingListProduct> loadProductsForList(String listId) {
		List<ShoppingListProduct> dbProductsList = new ArrayList<ShoppingListProduct>();
		try {
			dbProductsList = SugarRecord.find(ShoppingListProduct.class, "LIST_ID = ?", listId);
		} catch (Exception e) {
			dbProductsList = new ArrayList<ShoppingListProduct>();
			Timber.d(e, "e.printStackTrace() removal");
		}
		return dbProductsList;
	}

    /**
     * Copies the Sugar iterator into a list; a failed query gives an empty list.
     */
    protected List<ShoppingListNotification> loadNotifications() {
        List<ShoppingListNotification> dbNotificationsList = new ArrayList<ShoppingListNotification>();
        Iterator<ShoppingListNotification> it;
        try {
            it = SugarRecord.findAll(ShoppingListNotification.class);
        } catch (Exception e) {
            Timber.d(e, "e.printStackTrace() removal");
            return dbNotificationsList;
        }
        while (it.hasNext()) {
            dbNotificationsList.add(it.next());
        }
        return dbNotificationsList;
    }

	protected List<ShoppingListUser> loadUsersByEmail(String email) {
		List<ShoppingListUser> usersList = new ArrayList<ShoppingListUser>();
		try {
			usersList = SugarRecord.find(ShoppingListUser.class,"EMAIL = ?", email);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		return usersList;
	}

	protected List<ShoppingListUsersList> loadListUsersForList(
			String listId) {
		List<ShoppingListUsersList> dbProductsList = new ArrayList<ShoppingListUsersList>();
		try {
			dbProductsList = SugarRecord.find(ShoppingListUsersList.class, "LIST_ID = ?", listId);
		} catch (Exception e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		return dbProductsList;
	}

	/**
	 * Only the ALLLISTS kind is parsed. Any other kind, or an unparsable body, skips merge and
	 * republishes the cache from local data. The stored update time, in epoch seconds, changes
	 * only after a successful parse.
	 */
	protected void processAllListsSync(String responseString, String requestId) {
		ArrayList<ShoppingListData> lists = null;
		if (requestId.equalsIgnoreCase("ALLLISTS")) {
			lists = parseShoppingLists(responseString);
			if (lists != null) {
				listCache.startServerLoad();
				for (ShoppingListData currentListData : lists) {
					listCache.addServerList(currentListData);
				}
			}
		}
        if (lists != null) {
            listCache.merge();
        }
        listCache.rebuild();
        listCache.copyTo(listsResult);
        if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCLISTS");
		}
		if (lists != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("sl_listsupdatetime", System.currentTimeMillis() / 1000);
            editor.apply();
		}
	}

	/**
	 * Merges into notifyListCache only; listsResult is not refreshed.
	 */
	protected void processAllNotifsSync(String responseString, String requestId) {
		ArrayList<ShoppingListData> lists = null;
		if (requestId.equalsIgnoreCase("ALLLISTS")) {
			lists = parseShoppingLists(responseString);
			if (lists != null) {
				notifyListCache.startServerLoad();
				for (ShoppingListData currentListData : lists) {
					notifyListCache.addServerList(currentListData);
				}
			}
		}
		if (lists != null) {
			notifyListCache.merge();
		}
		notifyListCache.rebuild();
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMNOTIFSYNCALLLISTS");
		}
	}

	/**
	 * Wraps the merge in the progress dialog; both calls are posted to the main thread.
	 */
	protected void processNotifsSync(String responseString, String requestId) {
		showProgress();
		ArrayList<NotificationData> notifications = null;
		if (requestId.equalsIgnoreCase("ALLNOTIFS")) {
			notifications = parseNotifications(responseString);
			if (notifications != null) {
                notificationCache.startServerLoad();
				for (NotificationData currentNotification : notifications) {
                    notificationCache.addServerNotification(currentNotification);
                }
			}
		}
        if (notifications != null) {
            notificationCache.merge();
        }
        notificationCache.rebuild();
        notificationCache.copyTo(notificationsResult);
        if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCNOTIFS");
		}
		dismissProgress();
	}

	/**
	 * Only the ALLLISTUSERS kind is parsed. An unparsable reply republishes the local users
	 * without a merge.
	 */
	protected void processListUsersSync(String responseString, String requestId) {
		ArrayList<ListUser> users = null;
		if (requestId.equalsIgnoreCase("ALLLISTUSERS")) {
			users = parseListUsers(responseString);
			if (users != null) {
				userCache.startServerLoad();
				for (ListUser currentUser : users) {
					userCache.addServerUser(currentUser);
				}
			}
		}
		if (users != null) {
			userCache.merge();
		}
		userCache.rebuild();
		userCache.copyTo(usersResult);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCLISTUSERS");
		}
	}

	/**
	 * For the LISTDETAIL kind the reply replaces currentListDetail. For any other kind the
	 * previous detail is merged again. A server error message goes to the UI and ends the method
	 * before rebuild.
	 */
	protected void processListDetailSync(String responseString, String requestId) {
		if (requestId.equalsIgnoreCase("LISTDETAIL")) {
			ListDetail newDetail = parseListDetail(responseString);
			currentListDetail = newDetail;
			if (currentListDetail != null) {
				if (!currentListDetail.errorMessage.isEmpty()) {
					if (uiListener != null) {
						uiListener.handleTargetedCommand(currentListDetail.errorMessage, "DMSYNCSINGLELIST");
					}
					return;
				} else {
					ArrayList<ListItem> items = currentListDetail.items;
					productCache.startServerLoad();
					for (ListItem currentItem : items) {
						productCache.addServerItem(currentItem);
					}
				}
			} else {
				productCache.startServerLoad();
			}
		}
		if (currentListDetail != null) {
			productCache.merge();
			// Updates the list row only when the screen's listCache holds that list; the timestamp
			// is in seconds.
			ShoppingList shoppingList = listCache.getList(currentListDetail.listId);
			if (shoppingList != null) {
				shoppingList.setRealUpdateDate(currentListDetail.updateDate);
				shoppingList.setUpdateDate(currentListDetail.updateDate);
				shoppingList.setListTimeStamp(System.currentTimeMillis() / 1000);
				shoppingList.setChanged(Integer.valueOf(0));
				try {
					SugarRecord.update(shoppingList);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
			}
		}
		productCache.rebuild();
		productCache.copyTo(listItems);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCSINGLELIST");
		}
	}

	/**
	 * Handles the reply to one list in the sequential send path. The list is found through the
	 * queue entry at syncIndex, so the queue must still hold that entry.
	 */
	protected void processSentList(String responseString, String requestId) {
		ShoppingList sl = listCache.getList(listSyncQueue.get(syncIndex).id);
		switch (requestId) {
			// Before deletion the following list is relinked to the deleted list's predecessor.
			// With A, D, C and D deleted, C then follows A. The list's products are loaded first
			// so they can be removed after it.
			case "DELLIST":
				if (sl != null) {
					ShoppingList dsl = listCache.getChildList(sl.getListID());
					if (dsl != null) {
						dsl.setRootNode(sl.getRootNode());
						listCache.putByRoot(dsl.getRootNode(), dsl);
						try {
							SugarRecord.save(dsl);
						} catch (Exception e) {
							Timber.d(e, "e.printStackTrace() removal");
						}
					}
					List<ShoppingListProduct> products = loadProductsForList(sl.getListID());
					try {
						SugarRecord.delete(sl);
					} catch (Exception e) {
						Timber.d(e, "e.printStackTrace() removal");
					}
					for (ShoppingListProduct p : products) {
						try {
							SugarRecord.delete(p);
						} catch (Exception e) {
							Timber.d(e, "e.printStackTrace() removal");
						}
					}
				}
				break;
			case "NEWLIST":
				// A confirmed new list loses both offline flags, so it is not sent again.
				sl.setModifiedOffline(Integer.valueOf(0));
				sl.setCreatedOffline(Integer.valueOf(0));
				try {
					SugarRecord.save(sl);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				break;
			case "MODLIST":
				sl.setModifiedOffline(Integer.valueOf(0));
				try {
					SugarRecord.save(sl);
				} catch (Exception e) {
					Timber.d(e, "e.printStackTrace() removal");
				}
				break;
		}
		// Advances to the next queued change, or to the final fetch once all are done.
		syncIndex++;
		nextListSync();
	}

	/**
	 * The user's text is offered first as a free-text product, followed by the server matches. A
	 * malformed body leaves only that entry.
	 */
	protected void processSearchDescription(String responseString, String requestId) {
		searchResults.clear();
		if (!searchText.isEmpty()) {
			SearchProduct currentSP = new SearchProduct();
			currentSP.setTitle(searchText);
			searchResults.add(currentSP);
		}
		try {
			JSONArray json_array = new JSONArray(responseString);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject p_object = json_array.getJSONObject(i);
				SearchProduct currentSP = SearchProduct.fromJson(p_object);
				searchResults.add(currentSP);
			}
		} catch (JSONException e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSEARCHDESC");
		}
	}

	protected void processAddSearchDescription(String responseString,
											   String requestId) {
		searchResults.clear();
		try {
			JSONArray json_array = new JSONArray(responseString);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject p_object = json_array.getJSONObject(i);
				SearchProduct currentSP = SearchProduct.fromJson(p_object);
				searchResults.add(currentSP);
			}
		} catch (JSONException e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMADDSEARCHDESC");
		}
	}

	protected void processSearchBarcode(String responseString,
										String requestId) {
		searchResults.clear();
		try {
			JSONArray json_array = new JSONArray(responseString);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject p_object = json_array.getJSONObject(i);
				SearchProduct currentSP = SearchProduct
						.fromJson(p_object);
				searchResults.add(currentSP);
			}
		} catch (JSONException e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSEARCHBCODE");
		}
	}

	protected void processAddSearchBarcode(String responseString,
										   String requestId) {
		searchResults.clear();
		try {
			JSONArray json_array = new JSONArray(responseString);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject p_object = json_array.getJSONObject(i);
				SearchProduct currentSP = SearchProduct
						.fromJson(p_object);
				searchResults.add(currentSP);
			}
		} catch (JSONException e) {
			Timber.d(e, "e.printStackTrace() removal");
		}
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMADDSEARCHBCODE");
		}

	}

	/**
	 * The request id here is the list id taken from the handler, which must name a cache already
	 * put in productCaches. A server error returns without rebuild or UI command.
	 */
	protected void processProductSync(String responseString, String requestId) {
		ListDetail newDetail = parseListDetail(responseString);
		ProductCache pcache = productCaches.get(requestId);
		if (newDetail != null) {
			if (!newDetail.errorMessage.isEmpty()) {
				return;
			}
			ArrayList<ListItem> items = newDetail.items;
			pcache.startServerLoad();
			for (ListItem currentItem : items) {
				pcache.addServerItem(currentItem);
			}
		} else {
			pcache.startServerLoad();
		}
		if (newDetail != null) {
			pcache.merge();
		}
		pcache.rebuild();
		if (uiListener != null) {
			// The command carries the list id, so the UI can tell which list finished.
			uiListener.handleSyncCommand("DMNOTIFSYNCLIST-" + requestId);
		}
	}

	/**
	 * Stores the text shown as the first result, then starts the search with the query.
	 */
	public void searchByDescription(String q, int swipe, String displayText) {
		searchText = displayText;
		requestDescriptionSearch(q,swipe);
	}

	public void requestDescriptionSearch(String q, int swipe) {
		String syncHandler = "SEARCHDESC-DMSEARCHDESC";
		// Any non-zero swipe, negative included, selects the add handler.
		if (swipe != 0) {
			syncHandler = "SEARCHDESC-DMADDSEARCHDESC";
		}
		syncService.searchByDescription(q, swipe, syncHandler);
	}

	public void searchByBarcode(GalrivexCommonBaseActivity activity, String q, int swipe) {
		setActivity(activity);
		String syncHandler = "SEARCHBCODE-DMSEARCHBCODE";
		// Only a positive swipe selects the add handler here, unlike the description search.
		if (swipe > 0) {
			syncHandler = "SEARCHBCODE-DMADDSEARCHBCODE";
		}
		syncService.searchByBarcode(q,swipe,syncHandler);
	}

	/**
	 * For a lists handler, an expired session wipes the stored lists and products. Calling
	 * processAllListsSync with an empty body fails to parse, so only the emptied local cache is
	 * published, and a fresh list refresh follows. A single-list handler only tells the UI.
	 */
	@Override
	public void onSessionExpired(String string) {
		String[] handler = string.split("-");
		if (handler.length < 2) {
			return;
		}
		if (handler[1].equalsIgnoreCase("DMSYNCLISTS")) {
			refreshAllListDetails(true, false);
			processAllListsSync("",handler[0]);
			refreshLists();
		} else if (handler[1].equalsIgnoreCase("DMSYNCSINGLELIST")) {
			if (uiListener != null) {
				uiListener.handleSyncCommand("DMSHOWWHITE");
			}
		}
	}

	/**
	 * Request ids look like kind-handler, optionally followed by more parts. Ids with fewer than
	 * two parts are dropped.
	 */
	@Override
	public void onResponse(String responseString, String requestId) {
		String[] handler = requestId.split("-");
		if (handler.length < 2) {
			return;
		}
		int err = parseErrorCode(responseString);
		if (err == 2) {
			// TOKEN SCADUTO
			onSessionExpired(requestId);
			return;
		}
		// A code 1 error on a users request reports its message but still falls through to the
		// normal dispatch below.
		if (err == 1) {
			if (handler[0].equalsIgnoreCase("ALLLISTUSERS")) {
				if (uiListener != null) {
					String message = parseErrorMessage(responseString);
					uiListener.handleTargetedCommand(message, "DMSYNCLISTUSERS");
				}
			}
		}
		if (handler[1].equalsIgnoreCase("DMSYNCLISTS")) {
			processAllListsSync(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMNOTIFSYNCALLLISTS")) {
			processAllNotifsSync(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMNOTIFSYNCLIST")) {
			// the list id may itself contain dashes
			String hackyhandler = "";
			// For LISTDETAILNOTIF, DMNOTIFSYNCLIST, 1a2b3c4d and 1700000000000L, the loop rejoins
			// parts two and three into 1a2b3c4d-1700000000000L.
			int i=2;
			for (;i<handler.length;i++) {
				hackyhandler += handler[i];
				if (i + 1 < handler.length) {
					hackyhandler += "-";
				}
			}
			processProductSync(responseString,hackyhandler);
		} else if (handler[1].equalsIgnoreCase("DMSYNCSINGLELIST")) {
			processListDetailSync(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSENDLIST")) {
			processSentList(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSEARCHDESC")) {
			processSearchDescription(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMADDSEARCHDESC")) {
			processAddSearchDescription(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSEARCHBCODE")) {
			// An empty array shows a toast instead of being processed, so searchResults keeps its
			// previous contents and the UI gets no search command.
			if (responseString.equals("[]")) {
				showNoProductsFound();
			} else {
				processSearchBarcode(responseString, handler[0]);
			}
		} else if (handler[1].equalsIgnoreCase("DMADDSEARCHBCODE")) {
			processAddSearchBarcode(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSYNCNOTIFS")) {
			processNotifsSync(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSYNCLISTUSERS")) {
			processListUsersSync(responseString, handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSEXTERNALADD")) {
			handleExternalAdd(responseString, handler[0]);
		}
	}

	/**
	 * Does nothing when no activity is set; the toast is built on the UI thread.
	 */
	public void showNoProductsFound() {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because clearActivity may run between posting and running.
				if (activity == null) {
					return;
				}
				toastHelper.makeLongToast(activity, "Nessun prodotto trovato").show();
			}
		});
	}

	/**
	 * An unparsable reply asks the UI to refresh, a server error passes its message to the UI, and
	 * anything else reports success.
	 */
	protected void handleExternalAdd(String string, String handler) {
		ListDetail ld = parseListDetail(string);
		if (ld == null) {
			if (uiListener != null) {
				uiListener.handleRefreshCommand("DMSEXTERNALADD");
			}
			return;
		}
		if (!ld.errorMessage.isEmpty()) {
			if (uiListener != null) {
				uiListener.handleTargetedCommand(ld.errorMessage, "DMSEXTERNALADD");
			}
		} else {
			if (uiListener != null) {
				uiListener.handleSyncCommand("DMSEXTERNALADD");
			}
		}
	}

	/**
	 * Offline replies rebuild and publish from the local caches, for lists or for the open list's
	 * products.
	 */
	@Override
	public void onOffline(String string) {
		String[] handler = string.split("-");
		if (handler.length < 2) {
			return;
		}
		if (handler[1].equalsIgnoreCase("DMSYNCLISTS")) {
			applyListSyncs(handler[0]);
		} else if (handler[1].equalsIgnoreCase("DMSYNCSINGLELIST")) {
			refreshProductsDone(handler[0]);
		}
	}

	protected void refreshProductsDone(String requestId) {
		productCache.rebuild();
		productCache.copyTo(listItems);
		if (uiListener != null) {
			uiListener.handleSyncCommand("DMSYNCSINGLELIST");
		}
	}

	/**
	 * Handlers with three parts (those ending in -SWIPE) get the sync command. A two-part
	 * single-list handler gets the refresh command instead.
	 */
	@Override
	public void onError(String stringCode, String listAndHandler) {
		String[] handler = listAndHandler.split("-");
		if (handler.length < 2) {
			return;
		}
		if (handler[1].equalsIgnoreCase("DMSYNCNOTIFS")) {
			if (handler.length == 3) {
				if (uiListener != null) {
					uiListener.handleSyncCommand("DMSYNCNOTIFS");
				}
			}
		} else if (handler[1].equalsIgnoreCase("DMSYNCLISTS")) {
			if (handler.length == 3) {
				if (uiListener != null) {
					uiListener.handleSyncCommand("DMSYNCLISTS");
				}
			}
		} else if (handler[1].equalsIgnoreCase("DMSYNCSINGLELIST")) {
			if (handler.length == 3) {
				if (uiListener != null) {
					uiListener.handleSyncCommand("DMSYNCSINGLELIST");
				}
			}
			if (handler.length == 2) {
				if (uiListener != null) {
					uiListener.handleRefreshCommand("DMSYNCSINGLELIST");
				}
			}
		}
		// A separate check, but handler keys differ, so at most one branch above and this one can
		// match the same handler.
		if (handler[1].equalsIgnoreCase("DMSEXTERNALADD")) {
			if (uiListener != null) {
				uiListener.handleRefreshCommand("DMSEXTERNALADD");
			}
		}
	}
}
