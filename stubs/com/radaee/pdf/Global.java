/*
 * Stand-in for the settings of the unserved PDF SDK (com.radaee): the page mode that PdfFragment sets
 * and the start call; Android's PdfRenderer needs no start.
 */
package com.radaee.pdf;

import android.content.Context;

public class Global {
    /** The reader's page mode (1 one page, 3 two pages side by side). */
    public static int m = 1;

    public static void a(Context context) {
    }
}
