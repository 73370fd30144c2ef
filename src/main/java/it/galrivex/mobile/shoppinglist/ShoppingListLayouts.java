/*
 * Exposes the shopping list's layout resource ids as static fields copied from R.layout when the
 * class is initialised, so other code reads them through this class. The fields are not final, so
 * assigning one changes the id that every later reader gets.
 */
package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.R;

/** The layouts of the shopping list's screens and dialogs. */
public class ShoppingListLayouts {
    public static int activity_shoppinglist = R.layout.activity_shoppinglist;
    public static int fragment_shoplisthome = R.layout.fragment_shoplisthome;
    public static int fragment_shoplistnotif = R.layout.fragment_shoplistnotif;
    public static int fragment_shoplistaddproduct = R.layout.fragment_shoplistaddproduct;
    public static int dialog_listmodify = R.layout.dialog_listmodify;
    public static int dialog_listmodify_item = R.layout.dialog_listmodify_item;
    public static int dialog_migrate = R.layout.dialog_migrate;
    public static int fragment_shoplistaddextproduct = R.layout.fragment_shoplistaddextproduct;
    public static int dialog_productattrmodify = R.layout.dialog_productattrmodify;
}
