package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local products of one list (rows of the database) in their chain order, and the products of
 * the server's last answer for it; merge makes that answer, which comes after the pending changes
 * were sent, the local state.
 */
public class ProductCache extends ChainCache<ShoppingListProduct> {

	private String listId = "";
	private final List<ListItem> serverItems = new ArrayList<>();

	@Override
	String idOf(ShoppingListProduct row) {
		return row.getProductID();
	}

	@Override
	String rootOf(ShoppingListProduct row) {
		return row.getRootNode();
	}

	@Override
	void setRoot(ShoppingListProduct row, String root) {
		row.setRootNode(root);
	}

	@Override
	Integer[] flagsOf(ShoppingListProduct row) {
		return new Integer[] {row.getCreatedOffline(), row.getModifiedOffline(), row.getDeletedOffline()};
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void startLoad() {
		startLocalLoad();
	}

	public void addLocalProduct(ShoppingListProduct product) {
		addRow(product);
	}

	public void addProduct(ShoppingListProduct product) {
		addRow(product);
	}

	/** Adds a product made on this device at the end of the chain, and stores it. */
	public void addNewProduct(ShoppingListProduct product) {
		appendRow(product);
		SugarRecord.save(product);
		addRow(product);
		rebuild();
	}

	public ShoppingListProduct getProduct(String productId) {
		return rows.get(productId);
	}

	/** The product that follows the given one in the chain, or null. */
	public ShoppingListProduct getChildProduct(String productId) {
		return byRoot.get(productId);
	}

	public void putByRoot(String root, ShoppingListProduct product) {
		putRoot(root, product);
	}

	/** The products in chain order, but for those deleted on this device. */
	public void copyTo(List<ListItem> out) {
		out.clear();
		for (ShoppingListProduct product : ordered) {
			if (!isDeleted(product)) {
				out.add(ListItem.fromProduct(product));
			}
		}
	}

	public List<ProductSyncItem> getPendingChanges() {
		List<ProductSyncItem> changes = new ArrayList<>();
		pending().forEach((id, action) -> changes.add(new ProductSyncItem(id, action)));
		return changes;
	}

	public void startServerLoad() {
		serverItems.clear();
	}

	public void addServerItem(ListItem item) {
		serverItems.add(item);
	}

	/**
	 * The server's products are stored as it sends them, keeping their place on this device; the
	 * others are gone from the server's list and are removed.
	 */
	public void merge() {
		Map<String, ShoppingListProduct> merged = new LinkedHashMap<>();
		for (ListItem item : serverItems) {
			ShoppingListProduct local = rows.get(item.productId);
			ShoppingListProduct product = ShoppingListProduct.fromServerProduct(item, listId);
			if (local != null) {
				product.setRootNode(local.getRootNode());
				product.setRank(local.getRank());
			}
			SugarRecord.save(product);
			merged.put(product.getProductID(), product);
		}
		for (ShoppingListProduct local : rows.values()) {
			if (!merged.containsKey(local.getProductID())) {
				SugarRecord.delete(local);
			}
		}
		startLocalLoad();
		merged.values().forEach(this::addRow);
	}
}
