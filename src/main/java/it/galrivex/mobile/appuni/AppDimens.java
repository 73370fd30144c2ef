package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Dimension ids as plain, non-final ints.
 */
public abstract class AppDimens {
    public static int galrivex_default_item_padding_half = R.dimen.galrivex_default_item_padding_half;
    public static int search_bar_text_size = R.dimen.search_bar_text_size;
}
