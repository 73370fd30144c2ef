package com.dravitro.wallet.api.messages.models;

/**
 * One tapped key: the stripe it was typed on and its position there.
 */
public class CucpeJson {
    private final long stripeId;
    private final int keyId;

    public CucpeJson(long stripeId, int keyId) {
        this.stripeId = stripeId;
        this.keyId = keyId;
    }

    public long getStripeId() {
        return stripeId;
    }

    public int getKeyId() {
        return keyId;
    }
}
