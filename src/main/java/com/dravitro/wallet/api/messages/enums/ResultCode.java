package com.dravitro.wallet.api.messages.enums;

/**
 * The first digit of a reply's body after the header.
 */
public enum ResultCode {
    SUCCESSFUL(0),
    FAILED(1);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    /**
     * Null for a digit with no constant.
     */
    public static ResultCode fromCode(int code) {
        for (ResultCode resultCode : values()) {
            if (resultCode.code == code) {
                return resultCode;
            }
        }
        return null;
    }

    public int code() {
        return code;
    }
}
