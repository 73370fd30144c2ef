package it.galrivex.mobile.storeui;

import it.galrivex.mobile.R;

/**
 * Drawable ids of the store rows as plain, non-final ints.
 */
public abstract class DrawableRes {
    public static int rectangle_only_base_shape_divider = R.drawable.rectangle_only_base_shape_divider;
    public static int settings = R.drawable.settings;
}
