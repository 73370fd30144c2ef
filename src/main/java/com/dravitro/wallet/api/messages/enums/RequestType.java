/*
 * Maps each server method to its three-digit header code and root element name, plus the reply
 * class and empty-body flag that the constructors fill with defaults when left out. The three
 * shorter constructors all delegate to the four-argument one, so a constant given only a code and
 * a name answers with plain ApiResponse and expects a body. fromCode turns a received header code
 * back into a constant by scanning values(), and getParameterType reports ciphered parameters for
 * every constant alike.
 */
package com.dravitro.wallet.api.messages.enums;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.responses.ResponseCheckCcValidity;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.messages.responses.ResponseValidateSsn;

/**
 * The server methods: the three-digit code sent in the message header, the root element that wraps
 * the JSON payload (both ways), the type the reply maps to and whether the reply has a body.
 * Every payload is ciphered with the session key. The api/v02 calls send the same codes.
 */
public enum RequestType {
    /**
     * getRootElementName returns null for NONE, yet fromCode("000") still finds it.
     */
    NONE("000", null),
    START_SESSION("100", "startSession"),
    /**
     * A third argument of true picks the constructor that marks the reply as bodiless while
     * keeping ApiResponse as its class, as for every constant passing true.
     */
    CHECK_USER("101", "checkUser", true),
    VALIDATE_PRE_REGISTRATION("102", "validatePreRegistration", true),
    REGISTER_USER("103", "registerUser"),
    REGISTER_WALLET_USER("104", "registerWalletUser"),
    EXTERNAL_SIGN_UP("105", "externalSignUp"),
    LOGIN_INTERACTIVE("106", "loginInteractive"),
    LOGIN_AUTOMATIC("107", "loginAutomatic"),
    LOGIN_WITH_PINCODE("108", "loginWithPincode"),
    LOGOUT("109", "logout", true),
    GET_WALLET_STATUS("110", "getWalletStatus"),
    ENABLE_NEW_DEVICE_PREPARE("111", "enableNewDevicePrepare"),
    ENABLE_NEW_DEVICE_ACCEPT("112", "enableNewDeviceAccept"),
    ENABLE_NEW_DEVICE_ACCEPT_NO_PINCODE("113", "enableNewDeviceAcceptNoPincode"),
    ENABLE_NEW_DEVICE_REQ("114", "enableNewDeviceReq", true),
    ENABLE_NEW_DEVICE_COMPLETE_BOARDING("115", "enableNewDeviceCompleteBoarding"),
    ENABLE_EXTRA_USER_DEVICE_PREPARE("116", "enableExtraUserDevicePrepare"),
    COMPLETE_PREBOARDING("117", "completePreboarding"),
    GET_CUCPE("118", "getCucpe"),
    ADD_PIN_CODE_FINGERPRINT("119", "addPinCodeFingerprint"),
    DELETE_PIN_CODE_FINGERPRINT("120", "deletePinCodeFingerprint", true),
    RESET_PIN_CODE("121", "resetPinCode"),
    CHANGE_PIN_CODE_EXTERNAL_SIGN_UP_SEND_OTP("122", "changePinCodeExternalSignUpSendOtp", true),
    CHANGE_PIN_CODE_EXTERNAL_SIGN_UP_COMPLETE("123", "changePinCodeExternalSignUpComplete"),
    RESET_PASSWORD("124", "resetPassword", true),
    UPDATE_USER_PASSWORD("125", "updateUserPassword"),
    GET_USER_DETAILS("126", "getUserDetails"),
    UPDATE_WALLET_USER_DETAILS("127", "updateWalletUserDetails", true),
    UPDATE_WALLET_USER_DETAILS_WITHOUT_PINCODE("128", "updateWalletUserDetailsWithoutPincode", true),
    UPDATE_USER_CONSENT("129", "updateUserConsent"),
    VALIDATE_USER_EMAIL("130", "validateUserEmail", true),
    VALIDATE_USER_CELLPHONE("131", "validateUserCellphone", true),
    /**
     * Passing a class instead of a boolean picks the constructor that sets the reply type and
     * leaves emptyResponseBody false.
     */
    VALIDATE_SSN("132", "validateSsn", ResponseValidateSsn.class),
    RESET_USER("133", "resetUser", true),
    DISABLE_WALLET("134", "disableWallet", true),
    GET_ALL_QUESTIONS("135", "getAllQuestions"),
    SET_USER_ANSWERS("136", "setUserAnswers", true),
    ACCOUNT_RECOVERY("137", "accountRecovery"),
    COMPLETE_ACCOUNT_RECOVERY("138", "completeAccountRecovery"),
    /**
     * Codes come in ranges with gaps (100 to 138, 150 to 161, 170 to 178, 180 to 187, 205 to 208);
     * each appears once, which matters because fromCode returns the first match.
     */
    GET_CARD_LIST("150", "getCardList"),
    GET_CARD_LIST_NEW("151", "getCardListNew"),
    GET_CARD_LIST_FOR_TRANSACTION("152", "getCardListForTransaction"),
    ADD_CREDIT_CARD("153", "addCreditCard"),
    ADD_PAYMENT_METHOD_TYPE_CC("154", "addPaymentMethodTypeCc"),
    UPDATE_CREDIT_CARD("155", "updateCreditCard"),
    CANCEL_PAYMENT_METHOD_TYPE_CC("156", "cancelPaymentMethodTypeCc"),
    CANCEL_CREDIT_CARD_NEW("157", "cancelCreditCardNew"),
    SET_DEFAULT_USER_CREDIT_CARD("158", "setDefaultUserCreditCard", true),
    VERIFY_ENROLLMENT("159", "verifyEnrollment"),
    CHECK_CC_VALIDITY("160", "checkCcValidity", ResponseCheckCcValidity.class),
    GET_CC_TYPE_INFO("161", "getCcTypeInfo"),
    ADD_BILLING_ADDRESS("170", "addBillingAddress"),
    UPDATE_BILLING_ADDRESS("171", "updateBillingAddress"),
    REMOVE_BILLING_ADDRESS("172", "removeBillingAddress", true),
    GET_BILLING_ADDRESS_LIST("173", "getBillingAddressList"),
    SET_DEFAULT_BILLING_ADDRESS("174", "setDefaultBillingAddress", true),
    ADD_SHIPPING_ADDRESS("175", "addShippingAddress"),
    UPDATE_SHIPPING_ADDRESS("176", "updateShippingAddress"),
    GET_SHIPPING_ADDRESS_LIST("177", "getShippingAddressList"),
    SET_DEFAULT_USER_ADDRESS("178", "setDefaultUserAddress", true),
    GET_TRANSACTIONS_LIST("180", "getTransactionsList", ResponseTransactionList.class),
    GET_TRANSACTION_DETAIL("181", "getTransactionDetail", ResponseTransactionDetail.class),
    AUTHORIZE_TRANSACTION("182", "authorizeTransaction", true),
    GET_TABLE_TRANSACTION("183", "getTableTransaction"),
    GET_PENDING_TRANSACTIONS_LIST("184", "getPendingTransactionsList"),
    REPORT_ABUSE("185", "reportAbuse", true),
    CHECK_VAT_CODE_GET_YOUR_BILL("186", "checkVatCodeGetYourBill"),
    SUBMIT_PAYMENT_EXTERNAL_SERVICE("187", "submitPaymentExternalService"),
    NOTIFY_UPDATE_CARDS("205", "notifyUpdateCards", true),
    NOTIFY_UPDATED_TRANSACTIONS("206", "notifyUpdatedTransactions", true),
    GET_CREDIT_CARDS_EXTERNAL_SERVICE("207", "getCreditCardsExternalService"),
    CREDIT_CARD_EXTERNAL_SERVICE_ENROLLMENT("208", "creditCardExternalServiceEnrollment");

    /**
     * Compared by exact string equality in fromCode, so leading zeros count: "0" does not match
     * NONE's "000".
     */
    private final String code;
    public final String rootElementName;
    public final Class<? extends ApiResponse> responseTypeClass;
    /**
     * True when this method's reply has no body to map; false unless a constructor is given true.
     */
    public final boolean emptyResponseBody;

    RequestType(String code, String rootElementName) {
        this(code, rootElementName, ApiResponse.class, false);
    }

    RequestType(String code, String rootElementName, boolean emptyResponseBody) {
        this(code, rootElementName, ApiResponse.class, emptyResponseBody);
    }

    RequestType(String code, String rootElementName, Class<? extends ApiResponse> responseTypeClass) {
        this(code, rootElementName, responseTypeClass, false);
    }

    /**
     * The only constructor that assigns fields; the others delegate here, supplying
     * ApiResponse.class and false where these were not given.
     */
    RequestType(String code, String rootElementName, Class<? extends ApiResponse> responseTypeClass, boolean emptyResponseBody) {
        this.code = code;
        this.rootElementName = rootElementName;
        this.responseTypeClass = responseTypeClass;
        this.emptyResponseBody = emptyResponseBody;
    }

    /**
     * Null for a code with no constant.
     */
    public static RequestType fromCode(String code) {
        // Linear scan of all 73 constants in declaration order; since each constant's code is a
        // non-null literal, a null argument just fails every equals and ends in null. Example:
        // "182" stops at AUTHORIZE_TRANSACTION, "999" falls through.
        for (RequestType requestType : values()) {
            if (requestType.code.equals(code)) {
                return requestType;
            }
        }
        return null;
    }

    public String code() {
        return code;
    }

    public String getRootElementName() {
        return rootElementName;
    }

    /**
     * Every constant answers PARAMETER_CIPHERED; no constant overrides this.
     */
    public ParameterType getParameterType() {
        return ParameterType.PARAMETER_CIPHERED;
    }

    /**
     * ApiResponse.class unless the constant named a subclass, e.g. ResponseTransactionList for
     * GET_TRANSACTIONS_LIST.
     */
    public Class<? extends ApiResponse> getResponseTypeClass() {
        return responseTypeClass;
    }

    public boolean getEmptyResponseBody() {
        return emptyResponseBody;
    }
}
