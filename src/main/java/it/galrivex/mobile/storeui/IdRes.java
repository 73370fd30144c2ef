/*
 * Copies generated view ids into static fields that other code reads by these names instead of
 * through R directly.
 */
package it.galrivex.mobile.storeui;

import it.galrivex.mobile.R;

/**
 * View ids of the store rows as plain, non-final ints.
 */
public abstract class IdRes {
    /**
     * Values are copied when the class is first loaded; as they are not compile-time constants,
     * readers are not inlined and see any later reassignment.
     */
    public static int title = R.id.title;
    public static int description = R.id.description;
    public static int itemTitleLayout = R.id.itemTitleLayout;
    public static int leftText = R.id.leftText;
    public static int rightText = R.id.rightText;
    public static int item_button_text_image_title = R.id.item_button_text_image_title;
    public static int item_button_text_image_card = R.id.item_button_text_image_card;
    public static int link_sub_message = R.id.link_sub_message;
    public static int add_card_button = R.id.add_card_button;
    public static int activation_btn_next = R.id.activation_btn_next;
    public static int payment_list = R.id.payment_list;
    public static int default_payment_item = R.id.default_payment_item;
    public static int cancel_button = R.id.cancel_button;
    public static int continue_button = R.id.continue_button;
}
