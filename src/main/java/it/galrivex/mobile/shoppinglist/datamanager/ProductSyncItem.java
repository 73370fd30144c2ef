package it.galrivex.mobile.shoppinglist.datamanager;

/**
 * A local product change still to send: action 1 = created, 2 = modified, 3 = deleted.
 */
public class ProductSyncItem {

	public final String id;
	public final int action;

	public ProductSyncItem(String id, int action) {
		this.id = id;
		this.action = action;
	}
}
