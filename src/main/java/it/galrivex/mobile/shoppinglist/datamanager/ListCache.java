package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ShoppingListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local lists (rows of the database) and the lists of the server's last answer. The lists form
 * a chain: a list's rootNode is the id of the list it follows, "" for the head. rebuild orders the
 * lists that are not deleted along that chain; merge makes the server's answer, which comes after
 * the pending changes were sent, the local state.
 */
public class ListCache {

	private final Map<String, ShoppingList> lists = new LinkedHashMap<>();
	private final Map<String, ShoppingList> byRoot = new HashMap<>();
	private final List<ShoppingListData> serverLists = new ArrayList<>();
	private final List<ShoppingList> ordered = new ArrayList<>();

	public void startLocalLoad() {
		lists.clear();
		byRoot.clear();
	}

	public void addLocalList(ShoppingList list) {
		lists.put(list.getListID(), list);
		putByRoot(list.getRootNode(), list);
	}

	/** Adds a list made on this device at the end of the chain, and stores it. */
	public void addNewList(ShoppingList list) {
		rebuild();
		list.setRootNode(ordered.isEmpty() ? "" : ordered.get(ordered.size() - 1).getListID());
		SugarRecord.save(list);
		addLocalList(list);
		rebuild();
	}

	public ShoppingList getList(String listId) {
		return lists.get(listId);
	}

	/** The list that follows the given one in the chain, or null. */
	public ShoppingList getChildList(String listId) {
		return byRoot.get(listId);
	}

	public void putByRoot(String root, ShoppingList list) {
		if (root != null && !root.isEmpty()) {
			byRoot.put(root, list);
		}
	}

	public void clearRoot(String root) {
		byRoot.remove(root);
	}

	public void rebuild() {
		ordered.clear();
		for (ShoppingList list : lists.values()) {
			String root = list.getRootNode();
			if (root == null || root.isEmpty() || !lists.containsKey(root)) {
				for (ShoppingList l = list; l != null && !ordered.contains(l); l = byRoot.get(l.getListID())) {
					ordered.add(l);
				}
			}
		}
		for (ShoppingList list : lists.values()) {
			if (!ordered.contains(list)) {
				ordered.add(list);
			}
		}
	}

	/** The lists in chain order, but for those deleted on this device. */
	public void copyTo(List<ShoppingListData> out) {
		out.clear();
		for (ShoppingList list : ordered) {
			if (!Integer.valueOf(1).equals(list.getDeletedOffline())) {
				out.add(ShoppingListData.fromList(list));
			}
		}
	}

	public List<ListSyncItem> getPendingChanges() {
		List<ListSyncItem> changes = new ArrayList<>();
		for (ShoppingList list : ordered) {
			boolean created = Integer.valueOf(1).equals(list.getCreatedOffline());
			if (Integer.valueOf(1).equals(list.getDeletedOffline())) {
				if (!created) {
					changes.add(new ListSyncItem(list.getListID(), 3));
				}
			} else if (created) {
				changes.add(new ListSyncItem(list.getListID(), 1));
			} else if (Integer.valueOf(1).equals(list.getModifiedOffline())) {
				changes.add(new ListSyncItem(list.getListID(), 2));
			}
		}
		return changes;
	}

	public void startServerLoad() {
		serverLists.clear();
	}

	public void addServerList(ShoppingListData data) {
		serverLists.add(data);
	}

	/**
	 * Lists that the server holds are stored as it sends them (keeping their place on this device
	 * and the update date last seen, from which changed follows); the others are gone from the
	 * server and are removed with their products.
	 */
	public void merge() {
		Map<String, ShoppingList> merged = new LinkedHashMap<>();
		for (ShoppingListData data : serverLists) {
			ShoppingList local = lists.get(data.listID);
			ShoppingList list = ShoppingList.fromServerList(data);
			if (local != null) {
				if (local.getUpdateDate() != null && local.getUpdateDate().equalsIgnoreCase(data.updateDate)) {
					list.setChanged(0);
				}
				list.setUpdateDate(local.getUpdateDate());
				list.setRootNode(local.getRootNode());
				list.setListTimeStamp(local.getListTimeStamp());
			}
			SugarRecord.save(list);
			merged.put(list.getListID(), list);
		}
		for (ShoppingList local : lists.values()) {
			if (!merged.containsKey(local.getListID())) {
				for (ShoppingListProduct product : SugarRecord.find(ShoppingListProduct.class, "LIST_ID = ?", local.getListID())) {
					SugarRecord.delete(product);
				}
				SugarRecord.delete(local);
			}
		}
		startLocalLoad();
		for (ShoppingList list : merged.values()) {
			addLocalList(list);
		}
	}
}
