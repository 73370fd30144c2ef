package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * View ids as plain, non-final ints.
 */
public abstract class ViewIdRes {
    public static int barcode_scanner = R.id.barcode_scanner;
    public static int zxing_barcode_scanner = R.id.zxing_barcode_scanner;
    public static int barcode_toolbar = R.id.barcode_toolbar;
    public static int barcode_flash_button = R.id.barcode_flash_button;
    public static int scan_btn = R.id.scan_btn;
}
