/*
 * Maps the Siren activity's message names to Android string resource ids in R, so code can reach
 * the error, offline, timeout, back-press and drawer texts through one constant each.
 */
package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * String ids of the Siren activity's messages.
 */
public abstract class Strings {
    public static final int errorTitle = R.string.errorTitle;
    public static final int fatalErrorMessage = R.string.fatalErrorMessage;
    public static final int offlineErrorTitle = R.string.offlineErrorTitle;
    public static final int offlineErrorMessage = R.string.offlineErrorMessage;
    public static final int offlineAlertTitle = R.string.offlineAlertTitle;
    public static final int offlineAlertMessage = R.string.offlineAlertMessage;
    public static final int networkErrorMessage = R.string.networkErrorMessage;
    public static final int timeoutErrorTitle = R.string.timeoutErrorTitle;
    public static final int timeoutErrorMessage = R.string.timeoutErrorMessage;
    public static final int backPressExitMessage = R.string.backPressExitMessage;
    /**
     * The snake-case names match the resource names in R as they stand.
     */
    public static final int navigation_drawer_open = R.string.navigation_drawer_open;
    public static final int navigation_drawer_close = R.string.navigation_drawer_close;
}
