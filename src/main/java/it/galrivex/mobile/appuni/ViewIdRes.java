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
    public static int shop_thumb = R.id.shop_thumb;
    public static int shop_name = R.id.shop_name;
    public static int shop_address = R.id.shop_address;
    public static int shop_cap = R.id.shop_cap;
    public static int shop_open = R.id.shop_open;
    public static int item_action_title_text = R.id.item_action_title_text;
    public static int item_action_switch_thumb = R.id.item_action_switch_thumb;
    public static int item_action_switch_anchor = R.id.item_action_switch_anchor;
    public static int item_action_switch_button = R.id.item_action_switch_button;
    public static int search_overlay_image = R.id.search_overlay_image;
    public static int search_overlay_label = R.id.search_overlay_label;
    public static int expand_body_text = R.id.expand_body_text;
    public static int expand_collapse = R.id.expand_collapse;
    public static int shoppingSavingImage = R.id.shoppingSavingImage;
    public static int shoppingSavingText = R.id.shoppingSavingText;
    public static int shoppingSavingDescription = R.id.shoppingSavingDescription;

    // The generation A screens' shell (GalrivexCommonBaseActivity).
    public static int galrivex_section_container = R.id.galrivex_section_container;
    public static int galrivex_content_master = R.id.galrivex_content_master;
    public static int toolbar = R.id.toolbar;
    public static int toolbar_title = R.id.toolbar_title;
    public static int toolbar_left_action = R.id.toolbar_left_action;
    public static int drawer_layout = R.id.drawer_layout;
    public static int nav_view = R.id.nav_view;
    // Generation A screens: the screens' dialog frame.
    public static int galrivex_dialog_toolbar = R.id.galrivex_dialog_toolbar;
    public static int galrivex_dialog_toolbar_title = R.id.galrivex_dialog_toolbar_title;
    public static int galrivex_dialog_toolbar_left_action = R.id.galrivex_dialog_toolbar_left_action;
    public static int galrivex_dialog_toolbar_drawable_img = R.id.galrivex_dialog_toolbar_drawable_img;
    public static int galrivex_dialog_content = R.id.galrivex_dialog_content;
    public static int generic_galrivex_dialog_title = R.id.generic_galrivex_dialog_title;
    public static int generic_galrivex_dialog_description = R.id.generic_galrivex_dialog_description;
    public static int generic_galrivex_dialog_container = R.id.generic_galrivex_dialog_container;
    public static int generic_galrivex_dialog_image = R.id.generic_galrivex_dialog_image;
    public static int generic_galrivex_dialog_button = R.id.generic_galrivex_dialog_button;
    public static int generic_alert_close_btn = R.id.generic_alert_close_btn;
    public static int generic_alert_image = R.id.generic_alert_image;
    public static int generic_alert_title = R.id.generic_alert_title;
    public static int generic_alert_description = R.id.generic_alert_description;
    public static int generic_alert_confirm_btn = R.id.generic_alert_confirm_btn;
    public static int generic_alert_cancel_btn = R.id.generic_alert_cancel_btn;
    public static int galrivex_dialog_determinate_progress_bar = R.id.galrivex_dialog_determinate_progress_bar;
    public static int galrivex_dialog_determinate_progress_cancel = R.id.galrivex_dialog_determinate_progress_cancel;
    public static int galrivex_dialog_determinate_progress_message = R.id.galrivex_dialog_determinate_progress_message;
    public static int dialog_title = R.id.dialog_title;
    public static int et_title = R.id.et_title;
    public static int form_message = R.id.form_message;
    public static int max_char_lbl = R.id.max_char_lbl;
    public static int send_feedback_btn = R.id.send_feedback_btn;
    public static int exit_btn = R.id.exit_btn;
    public static int toast_generic_error_textview = R.id.toast_generic_error_textview;

    // Generation A's web view screen (appuni.ui.fragment.WebViewFragment).
    public static int webview_container = R.id.webview_container;
}
