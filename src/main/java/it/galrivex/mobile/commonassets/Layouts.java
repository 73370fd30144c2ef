package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Layout ids of the Siren activity.
 */
public abstract class Layouts {
    public static final int baseSirenActivity = R.layout.base_siren_activity;
}
