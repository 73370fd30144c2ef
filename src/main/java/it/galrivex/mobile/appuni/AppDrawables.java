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
    // The self-scan cart's left action.
    public static int ic_chevron_left_white_18dp = R.drawable.abc_ic_ab_back_material;

    // Generation A screens: a dialog screen's close button.
    public static int ic_clear_material = R.drawable.abc_ic_clear_material;
    public static int popup_rounded_rect_white = R.drawable.popup_rounded_rect_white;

    // Generation A's toasts (appuni.util.ToastBuilderImpl).
    public static int hud_operation_offline = R.drawable.hud_operation_offline;
    public static int hud_operation_failed = R.drawable.hud_operation_failed;
    public static int hud_operation_success = R.drawable.hud_operation_success;

    // Generation A's web view: the toolbar's logo when the page has no title.
    public static int logo_galrivex = R.drawable.logo_galrivex;

    // Generation A's personal details form: the tax code field's clear and scan icons.
    public static int clear_edittext = R.drawable.clear_edittext;
    public static int barcode_scanner_icon = R.drawable.barcode_scanner_icon;
}
