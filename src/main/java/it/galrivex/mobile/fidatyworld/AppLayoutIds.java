/*
 * Holds the fidaty world's layout resource ids as static copies of R.layout constants. The fields
 * are not final, so assigning one changes which layout later readers inflate.
 */
package it.galrivex.mobile.fidatyworld;

import it.galrivex.mobile.R;

/**
 * Layout ids of the fidaty world's screens.
 */
public abstract class AppLayoutIds {
    public static int fragment_catalogue_rewards_selector = R.layout.fragment_catalogue_rewards_selector;
    public static int fragment_collection = R.layout.fragment_collection;
    public static int fragment_catalogue_rewards_list = R.layout.fragment_catalogue_rewards_list;
    public static int fragment_catalogue_rewards_catalogue = R.layout.fragment_catalogue_rewards_catalogue;
    public static int fragment_catalogue_reservation_shipment = R.layout.fragment_catalogue_reservation_shipment;
}
