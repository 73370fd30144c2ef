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
    public static int header_text = R.id.header_text;
    public static int vb_top_line_separator = R.id.vb_top_line_separator;
    public static int vb_bottom_line_separator = R.id.vb_bottom_line_separator;
    public static int vb_left_text = R.id.vb_left_text;
    public static int vb_right_text = R.id.vb_right_text;
}
