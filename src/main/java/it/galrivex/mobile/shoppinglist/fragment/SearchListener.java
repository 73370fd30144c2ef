package it.galrivex.mobile.shoppinglist.fragment;

/** A search of the shopping list's screens, handed to the activity. */
public interface SearchListener {
}
