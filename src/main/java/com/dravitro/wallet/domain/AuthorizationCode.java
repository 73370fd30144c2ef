/*
 * Immutable, serializable holder of either a Pin or a token: each public constructor sets one and
 * leaves the other null, so callers tell them apart by which getter returns non-null.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class AuthorizationCode implements Serializable {
    private final Pin pin;
    private final String token;

    public AuthorizationCode(final Pin pin) {
        this(pin, null);
    }

    public Pin getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public AuthorizationCode(final String token) {
        this(null, token);
    }

    private AuthorizationCode(final Pin pin, final String token) {
        this.pin = pin;
        this.token = token;
    }
}
