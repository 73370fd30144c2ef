package resources;

import it.galrivex.mobile.R;

/** Dimension ids that the toolbar binding reads (the toolbar's shadow). */
public abstract class Dimens {
    public static int toolbarElevation = R.dimen.toolbar_elevation;
}
