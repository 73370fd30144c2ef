package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingList;
import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ShoppingListData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local lists (rows of the database) in their chain order, and the lists of the server's last
 * answer; merge makes that answer, which comes after the pending changes were sent, the local state.
 */
public class ListCache extends ChainCache<ShoppingList> {

	private final List<ShoppingListData> serverLists = new ArrayList<>();

	@Override
	String idOf(ShoppingList row) {
		return row.getListID();
	}

	@Override
	String rootOf(ShoppingList row) {
		return row.getRootNode();
	}

	@Override
	void setRoot(ShoppingList row, String root) {
		row.setRootNode(root);
	}

	@Override
	Integer[] flagsOf(ShoppingList row) {
		return new Integer[] {row.getCreatedOffline(), row.getModifiedOffline(), row.getDeletedOffline()};
	}

	public void addLocalList(ShoppingList list) {
		addRow(list);
	}

	/** Adds a list made on this device at the end of the chain, and stores it. */
	public void addNewList(ShoppingList list) {
		appendRow(list);
		SugarRecord.save(list);
		addRow(list);
		rebuild();
	}

	public ShoppingList getList(String listId) {
		return rows.get(listId);
	}

	/** The list that follows the given one in the chain, or null. */
	public ShoppingList getChildList(String listId) {
		return byRoot.get(listId);
	}

	public void putByRoot(String root, ShoppingList list) {
		putRoot(root, list);
	}

	/** The lists in chain order, but for those deleted on this device. */
	public void copyTo(List<ShoppingListData> out) {
		out.clear();
		for (ShoppingList list : ordered) {
			if (!isDeleted(list)) {
				out.add(ShoppingListData.fromList(list));
			}
		}
	}

	public List<ListSyncItem> getPendingChanges() {
		List<ListSyncItem> changes = new ArrayList<>();
		pending().forEach((id, action) -> changes.add(new ListSyncItem(id, action)));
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
			ShoppingList local = rows.get(data.listID);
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
		for (ShoppingList local : rows.values()) {
			if (!merged.containsKey(local.getListID())) {
				for (ShoppingListProduct product : SugarRecord.find(ShoppingListProduct.class, "LIST_ID = ?", local.getListID())) {
					SugarRecord.delete(product);
				}
				SugarRecord.delete(local);
			}
		}
		startLocalLoad();
		merged.values().forEach(this::addRow);
	}
}
