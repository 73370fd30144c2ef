package it.galrivex.mobile.commonassets;

import java.util.Date;

/**
 * Dates that stand for "never": the date of cache entries that no server date applies to.
 */
public final class DefaultDates {

    public static final Date EPOCH = new Date(0L);

    private DefaultDates() {
    }
}
