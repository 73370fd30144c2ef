/*
 * Defines integer codes for payment results, 3DS and card verification, card selection, PIN edits
 * and phone verification errors. They run without gaps from 1000 to 1011, and each value is
 * distinct.
 */
package com.dravitro.wallet.gui.utils;

public class FrameworkMessages {
    /**
     * The two result codes sit between the message codes, at 1003 and 1004, so no constant shares
     * its value with another.
     */
    public static final int RESULT_SUCCESS = 1003;
    public static final int RESULT_FAILURE = 1004;

    public static final int SUCCESSFUL_PAYMENT_MESSAGE = 1000;
    public static final int FAILED_PAYMENT_MESSAGE = 1001;
    public static final int VERIFICATION_SUCCESS_3DS_MESSAGE = 1002;

    public static final int SELECTED_CREDIT_CARD_MESSAGE = 1005;
    public static final int CREDIT_CARD_VERIFICATION_STARTED_MESSAGE = 1006;
    public static final int CREDIT_CARD_VERIFICATION_SUCCESS_MESSAGE = 1007;
    public static final int PINCODE_ERROR_MESSAGE = 1008;
    public static final int EDIT_PINCODE_SUCCESS_MESSAGE = 1009;
    public static final int EDIT_PINCODE_ERROR_MESSAGE = 1010;

    public static final int VERIFICATION_PHONE_ERROR = 1011;
}
