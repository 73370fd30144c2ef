/*
 * Lists how a message payload is encoded, each with the single digit written into the message
 * header.
 */
package com.dravitro.wallet.api.messages.enums;

public enum ParameterType {

    PARAMETER_PLAIN(0),
    PARAMETER_CIPHERED(5),
    PARAMETER_BASE_64(4)
    ;

    private final int code;

    ParameterType(int code) {
        this.code = code;
    }

    /**
     * Scans every constant. An unknown digit such as 7 falls back to PARAMETER_PLAIN, so the
     * payload is then used as is.
     */
    public static ParameterType fromCode(int code) {
        ParameterType result = PARAMETER_PLAIN;
        for (ParameterType parameterType : ParameterType.values()) {
            if (parameterType.code() == code) {
                result = parameterType;
            }
        }
        return result;
    }

    public int code() {
        return code;
    }
}
