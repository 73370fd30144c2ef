/*
 * Exposes generated layout ids through static fields read by these names, as IdRes does for view
 * ids.
 */
package it.galrivex.mobile.storeui;

import it.galrivex.mobile.R;

/**
 * Layout ids of the store rows as plain, non-final ints.
 */
public abstract class LayoutRes {
    /**
     * Each field is set from R.layout at class initialization; since none is a constant
     * expression, these cannot serve as switch case labels and readers always see the current
     * field value.
     */
    public static int item_title = R.layout.item_title;
    public static int item_text_left_right = R.layout.item_text_left_right;
    public static int item_toolbar_text_image = R.layout.item_toolbar_text_image;
    public static int fragment_payment_summary = R.layout.fragment_payment_summary;
    public static int fragment_payment_in_complete = R.layout.fragment_payment_in_complete;
    public static int fragment_payment_notify_config = R.layout.fragment_payment_notify_config;
    public static int fragment_masterpass = R.layout.fragment_masterpass;
    public static int fragment_masterpass_pincode_activation = R.layout.fragment_masterpass_pincode_activation;
    public static int fragment_phone_activation = R.layout.fragment_phone_activation;
    public static int fragment_payment_list = R.layout.fragment_payment_list;
    public static int fragment_pincode_recovery = R.layout.fragment_pincode_recovery;
}
