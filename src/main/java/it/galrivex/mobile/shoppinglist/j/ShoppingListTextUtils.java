package it.galrivex.mobile.shoppinglist.j;

/** Texts of the shopping list. */
public class ShoppingListTextUtils {
    /** A title with its first letter in upper case ("latte" gives "Latte"). */
    public static String formatTitle(String title) {
        if (title == null || title.isEmpty()) return "";
        return title.substring(0, 1).toUpperCase() + title.substring(1);
    }
}
