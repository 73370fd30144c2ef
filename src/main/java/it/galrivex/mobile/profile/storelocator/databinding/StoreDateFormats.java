package it.galrivex.mobile.profile.storelocator.databinding;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The store locator's date format: a day (the opening filter's id, today's date) as the server
 * reads it.
 */
public final class StoreDateFormats {

    public static final SimpleDateFormat STORE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);

    private StoreDateFormats() {
    }
}
