package it.galrivex.mobile.shoppinglist.datamanager;

/**
 * A local list change still to send: action 1 = created, 2 = modified, 3 = deleted.
 */
public class ListSyncItem {

	public final String id;
	public final int action;

	public ListSyncItem(String id, int action) {
		this.id = id;
		this.action = action;
	}
}
