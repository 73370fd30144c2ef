package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Dimension ids as plain, non-final ints.
 */
public abstract class AppDimens {
    public static int galrivex_toolbar_searchbar_margin = R.dimen.galrivex_toolbar_searchbar_margin;
}
