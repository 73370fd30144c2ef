package com.belritra.datacapture.barcode;

/**
 * The stop reason.
 */
public enum StopReason {

    /**
     * getValue returns these strings, so they stay fixed even if a constant is renamed.
     */
    USER("user"),
    TIMEOUT("timeout");

    private final String value;

    /**
     * Constructor.
     *
     * @param value the value.
     */
    StopReason(String value) {
        this.value = value;
    }

    /**
     * Returns the value.
     *
     * @return the value.
     */
    public final String getValue() {
        return value;
    }
}
