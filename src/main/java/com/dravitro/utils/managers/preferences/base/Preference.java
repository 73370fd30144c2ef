package com.dravitro.utils.managers.preferences.base;

/**
 * One key of the SDK's preferences file and how its value is kept there.
 */
public class Preference {

    public enum Encryption {
        NONE,
        ENCRYPTED,
        FINGERPRINT
    }

    public final String name;
    public final Encryption encryption;

    /**
     * A value kept encrypted, such as a card's CVV under its contract.
     */
    public Preference(String name) {
        this(name, Encryption.ENCRYPTED);
    }

    public Preference(String name, Encryption encryption) {
        this.name = name;
        this.encryption = encryption;
    }
}
