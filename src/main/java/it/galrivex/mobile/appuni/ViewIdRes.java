/*
 * Copies view ids from R into static int fields when the class is first loaded, grouped by the
 * screens that use them. Because the fields are not final they are not constant expressions, so
 * they cannot be case labels in a switch, and a reassigned field changes what every later lookup
 * finds.
 */
package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * View ids as plain, non-final ints.
 */
public abstract class ViewIdRes {
    /**
     * barcode_scanner and zxing_barcode_scanner below are two different ids; a lookup finds only
     * the view whose layout declares the id used.
     */
    public static int barcode_scanner = R.id.barcode_scanner;
    // A bottom navigation item's icon (the material library's id).
    public static int icon = R.id.navigation_bar_item_icon_view;
    public static int zxing_barcode_scanner = R.id.zxing_barcode_scanner;
    /**
     * findViewById with any of these ids returns null when the hierarchy searched does not contain
     * it, so a screen must look them up in the layout that declares them.
     */
    public static int barcode_toolbar = R.id.barcode_toolbar;
    public static int barcode_flash_button = R.id.barcode_flash_button;
    public static int scan_btn = R.id.scan_btn;
    public static int header_text = R.id.header_text;
    /**
     * R assigns the numbers at build time and they can change from one build to the next, so an id
     * must be compared through its field, never as a literal.
     */
    public static int vb_top_line_separator = R.id.vb_top_line_separator;
    public static int vb_bottom_line_separator = R.id.vb_bottom_line_separator;
    public static int vb_left_text = R.id.vb_left_text;
    public static int vb_right_text = R.id.vb_right_text;
    /**
     * findViewById searches only the descendants of the view it is called on and returns the first
     * match, so with several shop rows on screen each row must be searched on its own to get its
     * own views.
     */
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
    /**
     * These shell lookups return null unless the layout that declares them has been inflated into
     * the hierarchy searched.
     */
    public static int galrivex_content_master = R.id.galrivex_content_master;
    public static int toolbar = R.id.toolbar;
    public static int toolbar_title = R.id.toolbar_title;
    public static int toolbar_left_action = R.id.toolbar_left_action;
    /**
     * drawer_layout and nav_view are separate ids; finding the drawer does not give its navigation
     * view, which needs its own lookup.
     */
    public static int drawer_layout = R.id.drawer_layout;
    public static int nav_view = R.id.nav_view;
    // Generation A screens: the screens' dialog frame.
    public static int galrivex_dialog_toolbar = R.id.galrivex_dialog_toolbar;
    /**
     * The dialog frame's toolbar ids differ from the shell's toolbar, toolbar_title and
     * toolbar_left_action, so code shared by both must be handed the id set to use.
     */
    public static int galrivex_dialog_toolbar_title = R.id.galrivex_dialog_toolbar_title;
    public static int galrivex_dialog_toolbar_left_action = R.id.galrivex_dialog_toolbar_left_action;
    public static int galrivex_dialog_toolbar_drawable_img = R.id.galrivex_dialog_toolbar_drawable_img;
    public static int galrivex_dialog_content = R.id.galrivex_dialog_content;
    /**
     * Two families follow, the generic_galrivex_dialog_ ids and the generic_alert_ ids; their
     * titles, descriptions and images are distinct ids, so one family's id never finds the other's
     * view.
     */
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
    /**
     * These names carry no galrivex_ prefix, so they can match ids of the same name from libraries
     * merged into R, and a same-named id is the same number.
     */
    public static int dialog_title = R.id.dialog_title;
    public static int et_title = R.id.et_title;
    public static int form_message = R.id.form_message;
    public static int max_char_lbl = R.id.max_char_lbl;
    public static int send_feedback_btn = R.id.send_feedback_btn;
    public static int exit_btn = R.id.exit_btn;
    public static int toast_generic_error_textview = R.id.toast_generic_error_textview;

    // Generation A's web view screen (appuni.ui.fragment.WebViewFragment).
    public static int webview_container = R.id.webview_container;

    // Generation A's personal details form (ProfilePersonalDetailsChangeFragment).
    public static int personal_details_taxcode = R.id.personal_details_taxcode;
    /**
     * Most personal details names come twice, bare and with the _edittext suffix; these are
     * distinct ids, and a lookup with one never returns the view of the other.
     */
    public static int personal_details_taxcode_edittext = R.id.personal_details_taxcode_edittext;
    public static int personal_details_domicile_province = R.id.personal_details_domicile_province;
    public static int personal_details_domicile_city = R.id.personal_details_domicile_city;
    public static int personal_details_domicile_address = R.id.personal_details_domicile_address;
    public static int personal_details_domicile_number = R.id.personal_details_domicile_number;
    public static int personal_details_domicile_cap = R.id.personal_details_domicile_cap;
    public static int personal_details_domicile_scale = R.id.personal_details_domicile_scale;
    public static int personal_details_domicile_state = R.id.personal_details_domicile_state;
    public static int personal_details_domicile_phone = R.id.personal_details_domicile_phone;
    public static int personal_details_domicile_cell = R.id.personal_details_domicile_cell;
    /**
     * The family fields run son1 to son4, a fixed four; a fifth needs new ids in R and new fields
     * here, both bare and with _edittext.
     */
    public static int personal_details_family_mate = R.id.personal_details_family_mate;
    public static int personal_details_family_son1 = R.id.personal_details_family_son1;
    public static int personal_details_family_son2 = R.id.personal_details_family_son2;
    public static int personal_details_family_son3 = R.id.personal_details_family_son3;
    public static int personal_details_family_son4 = R.id.personal_details_family_son4;
    /**
     * The two info_ fields, qualification and occupation, have no _edittext counterpart here,
     * unlike the domicile and family ones.
     */
    public static int personal_details_info_qualification = R.id.personal_details_info_qualification;
    public static int personal_details_info_occupation = R.id.personal_details_info_occupation;
    /**
     * The _edittext run follows the same order as the bare run above it, province to cell, then
     * mate and son1 to son4.
     */
    public static int personal_details_domicile_province_edittext = R.id.personal_details_domicile_province_edittext;
    public static int personal_details_domicile_city_edittext = R.id.personal_details_domicile_city_edittext;
    public static int personal_details_domicile_address_edittext = R.id.personal_details_domicile_address_edittext;
    public static int personal_details_domicile_number_edittext = R.id.personal_details_domicile_number_edittext;
    public static int personal_details_domicile_cap_edittext = R.id.personal_details_domicile_cap_edittext;
    public static int personal_details_domicile_scale_edittext = R.id.personal_details_domicile_scale_edittext;
    public static int personal_details_domicile_state_edittext = R.id.personal_details_domicile_state_edittext;
    public static int personal_details_domicile_phone_edittext = R.id.personal_details_domicile_phone_edittext;
    public static int personal_details_domicile_cell_edittext = R.id.personal_details_domicile_cell_edittext;
    public static int personal_details_family_mate_edittext = R.id.personal_details_family_mate_edittext;
    public static int personal_details_family_son1_edittext = R.id.personal_details_family_son1_edittext;
    public static int personal_details_family_son2_edittext = R.id.personal_details_family_son2_edittext;
    public static int personal_details_family_son3_edittext = R.id.personal_details_family_son3_edittext;
    public static int personal_details_family_son4_edittext = R.id.personal_details_family_son4_edittext;
    // The normalization search (appuni.ui.fragment.NormalizerSearchFragment).
    public static int root_container = R.id.root_container;
    /**
     * root_container above is a generic name, so the same id may be declared in other layouts too;
     * a lookup started from too high a view may find one of those first.
     */
    public static int egon_search_content_list = R.id.egon_search_content_list;
    public static int egon_search_content_overlay = R.id.egon_search_content_overlay;
    /**
     * The sestina_item_ ids share endings with StyleableIds' SestinaItemView attributes (thumb,
     * other promo, type promo, no stock), but these are view ids, not attribute indexes, and the
     * two are never interchangeable.
     */
    public static int sestina_item_close_button = R.id.sestina_item_close_button;
    public static int sestina_item_thumb = R.id.sestina_item_thumb;
    public static int sestina_item_title = R.id.sestina_item_title;
    public static int sestina_item_subTitle = R.id.sestina_item_subTitle;
    public static int sestina_item_other_promo = R.id.sestina_item_other_promo;
    public static int sestina_item_type_promo = R.id.sestina_item_type_promo;
    /**
     * sestina_item_no_stock and sestina_item_no_stock_layout are two distinct ids, so each needs
     * its own lookup.
     */
    public static int sestina_item_no_stock = R.id.sestina_item_no_stock;
    public static int sestina_item_no_stock_layout = R.id.sestina_item_no_stock_layout;
}
