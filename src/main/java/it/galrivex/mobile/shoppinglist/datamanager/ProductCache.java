package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;
import it.galrivex.mobile.shoppinglist.model.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local products of one list (rows of the database) and the products of the server's last
 * answer for it. As lists do, products form a chain through rootNode ("" for a head): rebuild
 * orders those not deleted along it; merge makes the server's answer, which comes after the pending
 * changes were sent, the local state.
 */
public class ProductCache {

	private String listId = "";
	private final Map<String, ShoppingListProduct> products = new LinkedHashMap<>();
	private final Map<String, ShoppingListProduct> byRoot = new HashMap<>();
	private final List<ListItem> serverItems = new ArrayList<>();
	private final List<ShoppingListProduct> ordered = new ArrayList<>();

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void startLocalLoad() {
		products.clear();
		byRoot.clear();
	}

	public void startLoad() {
		startLocalLoad();
	}

	public void addLocalProduct(ShoppingListProduct product) {
		products.put(product.getProductID(), product);
		putByRoot(product.getRootNode(), product);
	}

	public void addProduct(ShoppingListProduct product) {
		addLocalProduct(product);
	}

	/** Adds a product made on this device at the end of the chain, and stores it. */
	public void addNewProduct(ShoppingListProduct product) {
		rebuild();
		product.setRootNode(ordered.isEmpty() ? "" : ordered.get(ordered.size() - 1).getProductID());
		SugarRecord.save(product);
		addLocalProduct(product);
		rebuild();
	}

	public ShoppingListProduct getProduct(String productId) {
		return products.get(productId);
	}

	/** The product that follows the given one in the chain, or null. */
	public ShoppingListProduct getChildProduct(String productId) {
		return byRoot.get(productId);
	}

	public void putByRoot(String root, ShoppingListProduct product) {
		if (root != null && !root.isEmpty()) {
			byRoot.put(root, product);
		}
	}

	public void clearRoot(String root) {
		byRoot.remove(root);
	}

	public void rebuild() {
		ordered.clear();
		for (ShoppingListProduct product : products.values()) {
			String root = product.getRootNode();
			if (root == null || root.isEmpty() || !products.containsKey(root)) {
				for (ShoppingListProduct p = product; p != null && !ordered.contains(p); p = byRoot.get(p.getProductID())) {
					ordered.add(p);
				}
			}
		}
		for (ShoppingListProduct product : products.values()) {
			if (!ordered.contains(product)) {
				ordered.add(product);
			}
		}
	}

	/** The products in chain order, but for those deleted on this device. */
	public void copyTo(List<ListItem> out) {
		out.clear();
		for (ShoppingListProduct product : ordered) {
			if (!Integer.valueOf(1).equals(product.getDeletedOffline())) {
				out.add(ListItem.fromProduct(product));
			}
		}
	}

	public List<ProductSyncItem> getPendingChanges() {
		List<ProductSyncItem> changes = new ArrayList<>();
		for (ShoppingListProduct product : ordered) {
			boolean created = Integer.valueOf(1).equals(product.getCreatedOffline());
			if (Integer.valueOf(1).equals(product.getDeletedOffline())) {
				if (!created) {
					changes.add(new ProductSyncItem(product.getProductID(), 3));
				}
			} else if (created) {
				changes.add(new ProductSyncItem(product.getProductID(), 1));
			} else if (Integer.valueOf(1).equals(product.getModifiedOffline())) {
				changes.add(new ProductSyncItem(product.getProductID(), 2));
			}
		}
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
			ShoppingListProduct local = products.get(item.productId);
			ShoppingListProduct product = ShoppingListProduct.fromServerProduct(item, listId);
			if (local != null) {
				product.setRootNode(local.getRootNode());
				product.setRank(local.getRank());
			}
			SugarRecord.save(product);
			merged.put(product.getProductID(), product);
		}
		for (ShoppingListProduct local : products.values()) {
			if (!merged.containsKey(local.getProductID())) {
				SugarRecord.delete(local);
			}
		}
		startLocalLoad();
		for (ShoppingListProduct product : merged.values()) {
			addLocalProduct(product);
		}
	}
}
