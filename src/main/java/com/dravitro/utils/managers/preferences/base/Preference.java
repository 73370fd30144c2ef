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

    public Preference(String name, Encryption encryption) {
        this.name = name;
        this.encryption = encryption;
    }
}
