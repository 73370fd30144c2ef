/*
 * Sugar ORM entity for one product line of a shopping list, holding its title, quantity, check
 * state, rank, several thumbnail image references and a second product identifier,
 * productIDGalrivex. Six per-field modified flags and three offline flags are Integers holding 0
 * or 1; resetModifications zeroes the six per-field flags together. fromServerProduct builds a row
 * from a server ListItem plus the owning list's id, copying the server values and setting every
 * local flag to 0.
 */
package it.galrivex.mobile.shoppinglist.db;

import com.orm.dsl.Table;
import com.orm.dsl.Unique;

import it.galrivex.mobile.shoppinglist.model.ListItem;

@Table
public class ShoppingListProduct {

	/**
	 * Unique constraint on productID, so the table keeps at most one row per product identifier.
	 */
	@Unique
	String productID;
	/**
	 * Ties the product to a ShoppingList row by its listID; fromServerProduct takes this value
	 * from its argument, not from the server item.
	 */
	String listID;
	String userName;
	String title;
	String quantity;
	/**
	 * Checked state as 1 or 0, converted from the server's boolean in fromServerProduct.
	 */
	Integer checked;
	Integer rank;
	String thumbImg;
	String thumbDiscountImg;
	String thumbCard1Img;
	String thumbCard2Img;
	String thumbCard3Img;
	String rootNode;
	/**
	 * Per-field change markers, one each for title, rank, quantity, checked, photo and
	 * productIDGalrivex; resetModifications clears all six at once.
	 */
	Integer modifiedTitle;
	Integer modifiedRank;
	Integer modifiedQuantity;
	Integer modifiedChecked;
	Integer modifiedPhoto;
	Integer modifiedProductIDGalrivex;
	/**
	 * Offline lifecycle markers; resetModifications leaves these three alone, so they must be
	 * cleared separately, as fromServerProduct does.
	 */
	Integer createdOffline;
	Integer modifiedOffline;
	Integer deletedOffline;
	String productIDGalrivex;

	/**
	 * Row id used by the ORM; only a getter is exposed here.
	 */
	private Long id;

	public Integer getChecked() {
		return this.checked;
	}

	public Integer getCreatedOffline() {
		return this.createdOffline;
	}

	public Integer getDeletedOffline() {
		return this.deletedOffline;
	}

	public Long getId() {
		return this.id;
	}

	public String getListID() {
		return this.listID;
	}

	public Integer getModifiedChecked() {
		return this.modifiedChecked;
	}

	public Integer getModifiedOffline() {
		return this.modifiedOffline;
	}

	public Integer getModifiedPhoto() {
		return this.modifiedPhoto;
	}

	public Integer getModifiedProductIDGalrivex() {
		return this.modifiedProductIDGalrivex;
	}

	public Integer getModifiedQuantity() {
		return this.modifiedQuantity;
	}

	public Integer getModifiedRank() {
		return this.modifiedRank;
	}

	public Integer getModifiedTitle() {
		return this.modifiedTitle;
	}

	public String getProductID() {
		return this.productID;
	}

	public String getProductIDGalrivex() {
		return this.productIDGalrivex;
	}

	public String getQuantity() {
		return this.quantity;
	}

	public Integer getRank() {
		return this.rank;
	}

	public String getRootNode() {
		return this.rootNode;
	}

	public String getThumbCard1Img() {
		return this.thumbCard1Img;
	}

	public String getThumbCard2Img() {
		return thumbCard2Img;
	}

	public String getThumbCard3Img() {
		return this.thumbCard3Img;
	}

	public String getThumbDiscountImg() {
		return this.thumbDiscountImg;
	}

	public String getThumbImg() {
		return this.thumbImg;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUserName() {
		return this.userName;
	}

	/**
	 * Sets the six per-field modified flags to 0; modifiedOffline, createdOffline, deletedOffline
	 * and all data fields keep their current values.
	 */
	public void resetModifications() {
		modifiedTitle = 0;
		modifiedRank = 0;
		modifiedProductIDGalrivex = 0;
		modifiedPhoto = 0;
		modifiedChecked = 0;
		modifiedQuantity = 0;
	}

	public void setChecked(Integer checked) {
		this.checked = checked;
	}

	public void setCreatedOffline(Integer createdOffline) {
		this.createdOffline = createdOffline;
	}

	public void setDeletedOffline(Integer deletedOffline) {
		this.deletedOffline = deletedOffline;
	}

	public void setListID(String listID) {
		this.listID = listID;
	}

	public void setModifiedChecked(Integer modifiedChecked) {
		this.modifiedChecked = modifiedChecked;
	}

	public void setModifiedOffline(Integer modifiedOffline) {
		this.modifiedOffline = modifiedOffline;
	}

	public void setModifiedPhoto(Integer modifiedPhoto) {
		this.modifiedPhoto = modifiedPhoto;
	}

	public void setModifiedProductIDGalrivex(Integer modifiedProductIDGalrivex) {
		this.modifiedProductIDGalrivex = modifiedProductIDGalrivex;
	}

	public void setModifiedQuantity(Integer modifiedQuantity) {
		this.modifiedQuantity = modifiedQuantity;
	}

	public void setModifiedRank(Integer modifiedRank) {
		this.modifiedRank = modifiedRank;
	}

	public void setModifiedTitle(Integer modifiedTitle) {
		this.modifiedTitle = modifiedTitle;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductIDGalrivex(String productIDGalrivex) {
		this.productIDGalrivex = productIDGalrivex;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setRootNode(String rootNode) {
		this.rootNode = rootNode;
	}

	public void setThumbCard1Img(String thumbCard1Img) {
		this.thumbCard1Img = thumbCard1Img;
	}

	public void setThumbCard2Img(String thumbCard2Img) {
		this.thumbCard2Img = thumbCard2Img;
	}

	public void setThumbCard3Img(String thumbCard3Img) {
		this.thumbCard3Img = thumbCard3Img;
	}

	public void setThumbDiscountImg(String thumbDiscountImg) {
		this.thumbDiscountImg = thumbDiscountImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * listID is a parameter because this method reads no list identifier from serverProduct. The
	 * new row starts with every modified and offline flag at 0.
	 */
	public static ShoppingListProduct fromServerProduct(ListItem serverProduct, String listID) {
		ShoppingListProduct product = new ShoppingListProduct();
		product.setProductID(serverProduct.productId);
		product.setTitle(serverProduct.title);
		product.setListID(listID);
		// The server's boolean checked is stored as 1 for true and 0 for false.
		if (serverProduct.checked) {
			product.setChecked(1);
		} else {
			product.setChecked(0);
		}
		product.setThumbImg(serverProduct.thumbImg);
		product.setThumbDiscountImg(serverProduct.thumbDiscountImg);
		product.setQuantity(serverProduct.quantity);
		product.setProductIDGalrivex(serverProduct.productIDGalrivex);
		product.setUserName(serverProduct.userName);
		product.setThumbCard1Img(serverProduct.thumbCard1Img);
		product.setThumbCard2Img(serverProduct.thumbCard2Img);
		product.setThumbCard3Img(serverProduct.thumbCard3Img);
		// Clears the six per-field flags; the three offline flags are zeroed separately below, so
		// a freshly imported product carries no pending local change.
		product.resetModifications();
		// rootNode and rank are not taken from the server item; they are given fixed starting
		// values here.
		product.setRootNode("");
		product.setRank(0);
		product.setDeletedOffline(0);
		product.setModifiedOffline(0);
		product.setCreatedOffline(0);
		return product;
	}
}
