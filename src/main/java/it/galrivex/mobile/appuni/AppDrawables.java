package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Drawable ids as plain, non-final ints.
 */
public abstract class AppDrawables {
    public static int ic_flash_on_white = R.drawable.ic_flash_on_white;
    public static int ic_flash_off_white = R.drawable.ic_flash_off_white;
    public static int chevron_right = R.drawable.chevron_right;
    public static int more_chevron_down_mdpi = R.drawable.more_chevron_down_mdpi;
    public static int more_chevron_up_mdpi = R.drawable.more_chevron_up_mdpi;
    // The generation A screens' shell (GalrivexCommonBaseActivity).
    public static int ic_navigation_arrow_drop_down = R.drawable.ic_navigation_arrow_drop_down;
    public static int ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
}
