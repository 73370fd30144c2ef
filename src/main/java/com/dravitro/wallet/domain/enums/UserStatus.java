package com.dravitro.wallet.domain.enums;

/**
 * A wallet user's status code as the server sends it.
 */
public enum UserStatus {
    INACTIVE(0),
    ACTIVE(1),
    ACTIVE_WEB(2),
    LOCKED(3);

    public final int code;

    UserStatus(int code) {
        this.code = code;
    }

    public boolean isActive() {
        return this == ACTIVE;
    }

    /**
     * Null for a code with no constant.
     */
    public static UserStatus fromCode(int code) {
        for (UserStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
