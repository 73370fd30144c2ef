package com.dravitro.wallet.domain;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A PIN as the positions the user tapped on a stripe of shuffled digits; only the server, which
 * made the stripe, knows the digits.
 */
public class Pin implements Serializable {

    private final Stripe stripe;
    private final Integer[] positions;

    public Pin(Stripe stripe, Integer[] positions) {
        this.stripe = stripe;
        this.positions = positions;
    }

    public static boolean isSamePin(Pin first, Pin second) {
        return first != null && first.isSamePin(second);
    }

    public Stripe getStripe() {
        return stripe;
    }

    public Integer[] getPositions() {
        return positions;
    }

    /**
     * Two pins typed on the same stripe are the same when they tapped the same positions.
     */
    public boolean isSamePin(Pin other) {
        return other != null && other.stripe.getId() == stripe.getId() && Arrays.equals(other.positions, positions);
    }
}
