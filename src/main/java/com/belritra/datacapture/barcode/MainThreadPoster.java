/*
 * Takes a Runnable and returns the boolean that posting it reports.
 */
package com.belritra.datacapture.barcode;

public interface MainThreadPoster {
    public boolean post(Runnable r);
}
