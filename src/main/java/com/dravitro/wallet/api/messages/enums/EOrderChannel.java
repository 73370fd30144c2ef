package com.dravitro.wallet.api.messages.enums;

/**
 * Where an order was placed.
 */
public enum EOrderChannel {
    UNKNOWN(0L),
    ONLINE(1L),
    IN_STORE(2L);

    public final long orderChannel;

    EOrderChannel(long value) {
        this.orderChannel = value;
    }

    /**
     * UNKNOWN for null or a value with no constant.
     */
    public static EOrderChannel fromValue(Long value) {
        for (EOrderChannel channel : values()) {
            if (value != null && channel.orderChannel == value) {
                return channel;
            }
        }
        return UNKNOWN;
    }
}
