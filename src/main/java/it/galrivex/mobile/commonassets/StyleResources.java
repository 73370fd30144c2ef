package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Style ids that the dialogs are themed with.
 */
public abstract class StyleResources {
    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}
