package it.galrivex.mobile.commonassets.time;

import java.util.concurrent.TimeUnit;

public final class TimeUnits {

    /**
     * The unit of a thread pool's keep-alive time.
     */
    public static final TimeUnit POOL_KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private TimeUnits() {
    }
}
