package it.galrivex.mobile.shoppinglist.model;

/**
 * The shopping list's settings: where its server is (the endpoint, which the server gives, and
 * the two sync paths under it) and the message of its progress dialog; and the texts of its
 * screens, which the server's "shoppinglist" entity gives as properties of these names.
 */
public class ShoppingListView {

	public String shoppingListEndpoint = "";
	public String shoppingListSyncLists = "lists";
	public String shoppingListSyncProducts = "products";
	public String progressDialogTheme = "Sincronizzazione in corso";
	public String sectionName = "";
	public String emptyListText = "";
	public String emptyListWithNotifText = "";
	public String countPrefix = "";
	public String pluralSuffix = "";
	public String singularSuffix = "";
	public String progressTitle = "";
	public String progressMessage = "";
	public String firstLabelText = "";
	public String secondLabelText = "";
	public String actionIcon = "";
	public String actionLabel = "";
	public String editLabel = "";
	public String selectLabel = "";
	public String deleteLabel = "";
	public String migrateHeader = "";
	public String migrateOption1 = "";
	public String migrateOption2 = "";
	public String migrateOption3 = "";
	public String migrateOption4 = "";
	public String helpUrl = "";
	public String shareHeader = "";
	public String quantityLabel = "";
	public String notificationsMenuLabel = "";
	public String modifyTitlePrefix = "";
	public String shareChooserTitle = "";
	public String acceptLabel = "";
	public String declineLabel = "";
	public String notificationsTitle = "";
	public String errorDialogTitle = "";
	public String errorDialogMessage = "";
	public String errorDialogButton = "";
	public String loadingDialogTitle = "";
	public String loadingDialogMessage = "";
	public String deleteConfirmation = "";
	public String alertTitle = "";
	public String scanUnavailableMessage = "";
	public String okButtonLabel = "";
	public String noResultsMessage = "";
	public String newProductTitle = "";
	public String addProductLabel = "";
	public String newProductHint = "";
	public String headerText = "";
	public String productDialogTitle = "";
	public String productAddedMessage = "";
}
