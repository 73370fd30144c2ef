package it.galrivex.mobile.commonassets;

import java.util.Date;

/**
 * The date that cached Siren entities and dictionaries are stored with: entries written with it
 * do not age.
 */
public final class CacheDefaults {

    public static final Date DEFAULT_POLICY = new Date(Long.MAX_VALUE);

    private CacheDefaults() {
    }
}
