package com.orm;

import android.content.Context;

/**
 * Stand-in for Sugar ORM's SugarContext (Sugar ORM is not served): the start of its database,
 * which keeps the application context that the records are stored under.
 */
public final class SugarContext {

    private static Context context;

    private SugarContext() {
    }

    public static void init(Context context) {
        SugarContext.context = context.getApplicationContext();
    }
}
