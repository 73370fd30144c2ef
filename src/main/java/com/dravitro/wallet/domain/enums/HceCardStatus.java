package com.dravitro.wallet.domain.enums;

/**
 * The status of a card's contactless token, with the code the server and the database keep.
 */
public enum HceCardStatus {
    NOT_ENABLED(0),
    NOT_ELIGIBLE(1),
    ELIGIBLE(2),
    NOT_DIGITIZABLE(3),
    DIGITIZING(4),
    REQUIRE_FURTHER_AUTH(5),
    READY(6),
    ACTIVE(7),
    ENABLED(8),
    LOCKED(9),
    SUSPENDED(10),
    DELETED(11);

    public final long code;

    HceCardStatus(long code) {
        this.code = code;
    }
}
