package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.R;

/** The colours of the shopping list's refresh spinners. */
public class ShoppingListColors {
    public static int colorPrimary = R.color.sl_colorPrimary;
    public static int colorPrimaryDark = R.color.sl_colorPrimaryDark;
}
