package it.galrivex.mobile.fidatyworld;

import it.galrivex.mobile.R;

/**
 * View ids of the fidaty world's screens.
 */
public abstract class AppViewIds {
    public static int catalogue_list = R.id.catalogue_list;
}
