/*
 * Holds the fidaty world's view ids as non-final static copies of R.id constants. Assigning a
 * field changes the id that later lookups use.
 */
package it.galrivex.mobile.fidatyworld;

import it.galrivex.mobile.R;

/**
 * View ids of the fidaty world's screens.
 */
public abstract class AppViewIds {
    public static int catalogue_list = R.id.catalogue_list;
    public static int rewards_tab_layout = R.id.rewards_tab_layout;
    public static int rewards_view_pager = R.id.rewards_view_pager;
    public static int rewards_list_search_button = R.id.rewards_list_search_button;
    public static int rewards_list_search = R.id.rewards_list_search;
    public static int rewards_list_blank_overlay = R.id.rewards_list_blank_overlay;
}
