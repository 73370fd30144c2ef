/*
 * Holds layout resource ids in public static fields, grouped by the screens and widget sets that
 * inflate them, so that code reads ids from here. Most copy an R.layout value when the class
 * initializes; layoutMain through layoutDialog are integer literals instead, which follow no later
 * change to R. No field is final, so code anywhere can point a field at another resource and every
 * later reader sees it.
 */
package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

public abstract class LayoutIds {

    // Screens II: the store, shopping-list and flyers screens.
    public static int shopping_list_assignment_dialog = R.layout.shopping_list_assignment_dialog;

    // Screens I: the screens' layouts and views.
    public static int fragment_onboarding = R.layout.fragment_onboarding;

    // Generation A's list rows (appuni/ui/widget, fidatyworld/other).
    public static int item_list_header = R.layout.item_list_header;
    public static int item_list_text_link = R.layout.item_list_text_link;
    /**
     * The row with a dropdown; its title views use the itemwithdropdown ids in ViewIds.
     */
    public static int item_list_itemwithdropdown = R.layout.item_list_itemwithdropdown;
    public static int item_text_left_image = R.layout.item_text_left_image;
    /**
     * A row layout with a switch, separate from the plain text-link and header rows.
     */
    public static int item_list_with_switch_action = R.layout.item_list_with_switch_action;
    public static int search_overlay = R.layout.search_overlay;
    /**
     * The points progress bar's layout, whose child ids are the pointsprogress ids in ViewIds and
     * whose line drawables sit in DrawableIds.
     */
    public static int view_pointsprogress = R.layout.view_pointsprogress;
    /**
     * item_shopping_savings is a generation A row despite the shopping name; the shopping list
     * dialog sits in Screens II above.
     */
    public static int item_shopping_savings = R.layout.item_shopping_savings;
    // layoutItem ... layoutCard are the swipe icons' drawables, at the numbers res/values/public_drawables.xml keeps.
     public static int layoutMain = 2131230844;
     public static int layoutItem = 2131231000;
     public static int layoutHeader = 2131231001;
     public static int layoutFooter = 2131231002;
     public static int layoutRow = 2131231003;
     public static int layoutCard = 2131231004;
     /**
      * A literal like the five above it but outside the range the comment above covers, so it too
      * names whatever resource holds this number.
      */
     public static int layoutDialog = 2131231254;
    /**
     * cartItemView, priceDetailView and thumbnailCardView take camel-case field names for
     * snake-case layout files, e.g. cartItemView reads R.layout.cart_item_view.
     */
    public static int cartItemView = R.layout.cart_item_view;
    public static int priceDetailView = R.layout.price_detail_view;
    public static int thumbnailCardView = R.layout.thumbnail_card_view;
    /**
     * Two separate scanner frames, each with its own layout file.
     */
    public static int activity_barcode_scanner_main = R.layout.activity_barcode_scanner_main;
    /**
     * The zxing variant has its own file; changing activity_barcode_scanner_main leaves it
     * unchanged.
     */
    public static int activity_zxing_barcode_scanner_main = R.layout.activity_zxing_barcode_scanner_main;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int actionCard = R.layout.action_card;
    /**
     * The catalogue's fields are camel-case names for snake-case files, e.g. bannerLayout reads
     * R.layout.banner_layout.
     */
    public static int bannerLayout = R.layout.banner_layout;
    public static int barcode = R.layout.barcode;
    public static int buttonLayout = R.layout.button_layout;
    public static int buttonRow = R.layout.button_row;
    public static int cardTitle = R.layout.card_title;
    public static int chipsList = R.layout.chips_list;
    public static int compactBanner = R.layout.compact_banner;
    public static int datedAmount = R.layout.dated_amount;
    public static int detailsList = R.layout.details_list;
    public static int editableNameCard = R.layout.editable_name_card;
    public static int expirableCard = R.layout.expirable_card;
    public static int filterItem = R.layout.filter_item;
    public static int fullWidthImage = R.layout.full_width_image;
    public static int headerTitleView = R.layout.header_title_view;
    public static int imageCardView = R.layout.image_card_view;
    public static int imageLayout = R.layout.image_layout;
    public static int imageText = R.layout.image_text;
    public static int imageTextButton = R.layout.image_text_button;
    public static int imageTitle = R.layout.image_title;
    public static int imageTitleCard = R.layout.image_title_card;
    public static int imageTitleDescription = R.layout.image_title_description;
    public static int imageTitleSubtitleView = R.layout.image_title_subtitle_view;
    public static int itemChooseVoucherBanner = R.layout.item_choose_voucher_banner;
    public static int listConstraintView = R.layout.list_constraint_view;
    public static int paddedImageTitleView = R.layout.padded_image_title_view;
    public static int promoCardView = R.layout.promo_card_view;
    public static int radioGroupView = R.layout.radio_group_view;
    public static int rangeSliderView = R.layout.range_slider_view;
    public static int receiptCard = R.layout.receipt_card;
    /**
     * recyclerListView and listConstraintView are distinct list frames.
     */
    public static int recyclerListView = R.layout.recycler_list_view;
    public static int remainingAmount = R.layout.remaining_amount;
    public static int servicesCardPair = R.layout.services_card_pair;
    public static int storeItem = R.layout.store_item;
    public static int titleImageView = R.layout.title_image_view;
    public static int titleSubtitle = R.layout.title_subtitle;
    public static int titleView = R.layout.title_view;
    public static int toolbarIcons = R.layout.toolbar_icons;
    public static int toolbarView = R.layout.toolbar_view;
    public static int transactionItem = R.layout.transaction_item;
    /**
     * transactionItem and transactionRow are two layouts; the transactionRow ids in ViewIds are
     * named after the latter.
     */
    public static int transactionRow = R.layout.transaction_row;
    public static int twoButtons = R.layout.two_buttons;
    /**
     * The view_ entries keep their file names as field names, unlike the catalogue fields above
     * them.
     */
    public static int view_accordion = R.layout.view_accordion;
    public static int view_auto_scroll_banner = R.layout.view_auto_scroll_banner;
    public static int view_card_item = R.layout.view_card_item;
    public static int view_check_box_item = R.layout.view_check_box_item;
    public static int view_guest_header = R.layout.view_guest_header;
    public static int view_image_item = R.layout.view_image_item;
    public static int view_placeholder_image = R.layout.view_placeholder_image;
    public static int view_triple_progress = R.layout.view_triple_progress;

    // Generation A shell: CommonBaseActivity's frame.
    public static int activity_common_main = R.layout.activity_common_main;

    // The generation A screens' shell (GalrivexCommonBaseActivity).
    public static int activity_galrivex_main = R.layout.activity_galrivex_main;
    public static int item_offline_panel = R.layout.item_offline_panel;
    // Generation A screens: contact us, the screens' dialog frame.
    public static int fragment_contact_us_main = R.layout.fragment_contact_us_main;
    public static int fragment_contact_us_form = R.layout.fragment_contact_us_form;
    public static int fragment_galrivex_dialog_main = R.layout.fragment_galrivex_dialog_main;
    public static int activity_fidaty_card = R.layout.activity_fidaty_card;

    // Generation A's dialogs (appuni.util.GalrivexDialogBuilder).
    public static int galrivex_slide_up_generic_dialog = R.layout.galrivex_slide_up_generic_dialog;
    public static int galrivex_generic_alert_dialog = R.layout.galrivex_generic_alert_dialog;
    /**
     * layout_circular_indefinite_progress_dialog and layout_circular_progress_dialog are two
     * separate layout files.
     */
    public static int layout_circular_indefinite_progress_dialog = R.layout.layout_circular_indefinite_progress_dialog;
    public static int layout_circular_progress_dialog = R.layout.layout_circular_progress_dialog;
    /**
     * The value bin popup; the value bin screens' own layouts are the fragment_valuebean fields at
     * the end.
     */
    public static int valuebean_popup_dialog = R.layout.valuebean_popup_dialog;
    /**
     * A toast layout kept with the dialogs, for the generic error message.
     */
    public static int toast_generic_error = R.layout.toast_generic_error;

    // Generation A's web view screen (appuni.ui.fragment.WebViewFragment).
    public static int web_view_layout = R.layout.web_view_layout;

    // Generation A's personal details form (appuni.ui.fragment.ProfilePersonalDetailsChangeFragment).
    public static int fragment_profile_personal_details_change = R.layout.fragment_profile_personal_details_change;
    /**
     * A dropdown item layout used by the personal details form alongside its fragment layout.
     */
    public static int simple_dropdown_item_separator = R.layout.simple_dropdown_item_separator;

    // Generation A's cards and personal coupon (profile.profile.fragment).
    public static int fragment_profile_cards = R.layout.fragment_profile_cards;
    /**
     * Pairs with the personal coupon drawable in DrawableIds.
     */
    public static int fragment_personal_coupon_detail = R.layout.fragment_personal_coupon_detail;

    // The normalization search (appuni.ui.fragment.NormalizerSearchFragment).
    public static int fragment_normalizer_search = R.layout.fragment_normalizer_search;

    // Generation A's value bin (profile.valuebin).
    public static int fragment_valuebean_main = R.layout.fragment_valuebean_main;
    /**
     * The value bin's detail and tutorial layouts, next to its main one; their views use the vb_
     * and valuebin_ ids in ViewIds.
     */
    public static int fragment_valuebean_detail = R.layout.fragment_valuebean_detail;
    public static int fragment_valuebean_tutorial = R.layout.fragment_valuebean_tutorial;
}
