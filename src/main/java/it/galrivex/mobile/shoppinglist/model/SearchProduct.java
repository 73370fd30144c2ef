/*
 * Holds one catalogue search result read from JSON; its title and quantity can be changed
 * afterwards.
 */
package it.galrivex.mobile.shoppinglist.model;

import org.json.JSONObject;

/**
 * A product found by a search of the catalogue, by description or by barcode.
 */
public class SearchProduct {

	private String productId = "";
	private String title;
	private String thumbImg = "";
	private String quantity = "1";

	public static SearchProduct fromJson(JSONObject obj) {
		SearchProduct product = new SearchProduct();
		product.productId = obj.optString("productId");
		product.title = obj.optString("title");
		product.thumbImg = obj.optString("thumbImg");
		// A missing quantity defaults to "1"; a missing productId or thumbImg becomes an empty
		// string, replacing the field's default.
		product.quantity = obj.optString("quantity", "1");
		return product;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantity() {
		return quantity;
	}
}
