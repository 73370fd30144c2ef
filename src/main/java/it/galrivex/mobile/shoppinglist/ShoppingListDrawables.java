package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.R;

/** The icons of the shopping list's menu and search field. */
public class ShoppingListDrawables {
    public static int ic_action_sl_addsmall = R.drawable.ic_action_sl_addsmall;
    public static int clear_edittext = R.drawable.clear_edittext;
    public static int barcode_scanner_icon = R.drawable.barcode_scanner_icon;
}
