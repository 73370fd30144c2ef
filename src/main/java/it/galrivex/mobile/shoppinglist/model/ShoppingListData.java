package it.galrivex.mobile.shoppinglist.model;

import it.galrivex.mobile.shoppinglist.db.ShoppingList;

import org.json.JSONObject;

/**
 * A shopping list as the server sends it in the "list" array of the lists payload, and as the
 * lists screen shows it (SLDataManager's listsResult).
 */
public class ShoppingListData {

	public String listID;
	public String title;
	public boolean shared;
	public String rootNode;
	public String updateDate;
	/** 1 when the server's update date differs from the one last seen on this device. */
	public int changed;

	public static ShoppingListData fromJson(JSONObject obj) {
		ShoppingListData data = new ShoppingListData();
		data.listID = obj.optString("listID");
		data.title = obj.optString("title");
		data.shared = obj.optBoolean("shared");
		data.rootNode = obj.optString("rootNode");
		data.updateDate = obj.optString("updateDate", null);
		return data;
	}

	/** The row that the lists screen shows for a local list. */
	public static ShoppingListData fromList(ShoppingList list) {
		ShoppingListData data = new ShoppingListData();
		data.listID = list.getListID();
		data.title = list.getTitle();
		data.shared = list.getShared() != null && list.getShared() == 1;
		data.rootNode = list.getRootNode();
		data.updateDate = list.getUpdateDate();
		data.changed = list.getChanged() == null ? 0 : list.getChanged();
		return data;
	}
}
