package it.galrivex.mobile.shoppinglist.model;

/**
 * The shopping list's settings: where its server is (the endpoint and the two sync paths under
 * it, relative to the app's base URL unless absolute) and the theme of its progress dialog.
 */
public class ShoppingListView {

	public String shoppingListEndpoint = "shoppinglist/";
	public String shoppingListSyncLists = "lists";
	public String shoppingListSyncProducts = "products";
	public int progressDialogTheme = 0;
}
