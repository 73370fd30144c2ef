/*
 * Exposes the view ids of the shopping list's layouts as static int fields copied from R.id when
 * the class is initialised, so code that looks up views reads them here instead of from R. The
 * fields are not final: assigning one at runtime changes the id that every later lookup uses. An
 * id only finds a view when the layout holding it is the one inflated; looking it up elsewhere
 * with findViewById gives null. Each field keeps the exact name of its R.id entry, so renaming a
 * view id in a layout means renaming the matching field here.
 */
package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.R;

/** The view ids of the shopping list's layouts. */
public class ShoppingListViewIds {
    public static int shoplist_section_container = R.id.shoplist_section_container;
    public static int noListListSwipe = R.id.noListListSwipe;
    public static int mainListSwipe = R.id.mainListSwipe;
    public static int mainNoListLayout = R.id.mainNoListLayout;
    public static int mainFirstLabel = R.id.mainFirstLabel;
    public static int mainSecondLabel = R.id.mainSecondLabel;
    public static int txtSLNotif = R.id.txtSLNotif;
    public static int slNotifLayout = R.id.slNotifLayout;
    public static int slbkg_cancel = R.id.slbkg_cancel;
    public static int slbkg_check = R.id.slbkg_check;
    public static int mainShopList = R.id.mainShopList;
    public static int sl_title = R.id.sl_title;
    public static int sl_title_migrate = R.id.sl_title_migrate;
    public static int slistmodify = R.id.slistmodify;
    public static int sl_list_migrate = R.id.sl_list_migrate;
    public static int notificationsView = R.id.notificationsView;
    public static int containerLayout = R.id.containerLayout;
    public static int notificationsSwipe = R.id.notificationsSwipe;
    public static int searchResultsView = R.id.searchResultsView;
    public static int new_product_form = R.id.new_product_form;
    public static int new_product_edittext = R.id.new_product_edittext;
    public static int textAddExt = R.id.textAddExt;
    public static int addExtNoListLayout = R.id.addExtNoListLayout;
    public static int addExtFirstLabel = R.id.addExtFirstLabel;
    public static int addExtSecondLabel = R.id.addExtSecondLabel;
    public static int addExtShopList = R.id.addExtShopList;
    public static int sl_prodtitle = R.id.sl_prodtitle;
    public static int edit_product_form = R.id.edit_product_form;
    public static int edit_product_edittext = R.id.edit_product_edittext;
    public static int btnparamcancel = R.id.btnparamcancel;
    public static int btnparammodify = R.id.btnparammodify;
}
