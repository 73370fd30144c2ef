package com.dravitro.wallet.api;

/**
 * The two-character protocol version that opens every message.
 */
public enum ProtocolVersion {
    PROTOCOL_VERSION_V1("01"),
    PROTOCOL_VERSION_V2("02");

    private final String value;

    ProtocolVersion(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
