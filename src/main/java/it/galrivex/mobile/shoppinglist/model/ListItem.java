package it.galrivex.mobile.shoppinglist.model;

import it.galrivex.mobile.shoppinglist.db.ShoppingListProduct;

import org.json.JSONObject;

/**
 * A product of a list, as the server sends it in a list detail's "products" and as the list
 * screen shows it; selected marks the rows picked on screen.
 */
public class ListItem {

	public String productId;
	public String title;
	public boolean checked;
	public String quantity;
	public String productIDGalrivex;
	public String userName;
	public String thumbImg;
	public String thumbDiscountImg;
	public String thumbCard1Img;
	public String thumbCard2Img;
	public String thumbCard3Img;
	public boolean selected;

	public static ListItem fromJson(JSONObject obj) {
		ListItem item = new ListItem();
		item.productId = obj.optString("productID");
		item.title = obj.optString("title");
		item.checked = obj.optBoolean("checked");
		item.quantity = obj.optString("quantity");
		item.productIDGalrivex = obj.optString("productIDGalrivex");
		item.userName = obj.optString("userName");
		item.thumbImg = obj.optString("thumbImg");
		item.thumbDiscountImg = obj.optString("thumbDiscountImg");
		item.thumbCard1Img = obj.optString("thumbCard1Img");
		item.thumbCard2Img = obj.optString("thumbCard2Img");
		item.thumbCard3Img = obj.optString("thumbCard3Img");
		return item;
	}

	/** The row that the list screen shows for a local product. */
	public static ListItem fromProduct(ShoppingListProduct product) {
		ListItem item = new ListItem();
		item.productId = product.getProductID();
		item.title = product.getTitle();
		item.checked = product.getChecked() != null && product.getChecked() == 1;
		item.quantity = product.getQuantity();
		item.productIDGalrivex = product.getProductIDGalrivex();
		item.userName = product.getUserName();
		item.thumbImg = product.getThumbImg();
		return item;
	}
}
