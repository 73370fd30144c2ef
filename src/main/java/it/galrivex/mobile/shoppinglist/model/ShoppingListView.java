package it.galrivex.mobile.shoppinglist.model;

/**
 * The shopping list's settings: where its server is (the endpoint, which the server gives, and
 * the two sync paths under it) and the message of its progress dialog.
 */
public class ShoppingListView {

	public String shoppingListEndpoint = "";
	public String shoppingListSyncLists = "lists";
	public String shoppingListSyncProducts = "products";
	public String progressDialogTheme = "Sincronizzazione in corso";
}
