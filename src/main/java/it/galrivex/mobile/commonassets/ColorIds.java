package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Color id as a plain int; the field is not final.
 */
public abstract class ColorIds {

    // Screens I: what the screens' code names.
    public static int disabledButtonColor = R.color.screens_button_disabled;
    public static int enabledButtonColor = R.color.screens_button_enabled;
     public static int primaryColor = 2131034114;
    public static int statusColor = R.color.statusColor;
    public static int defaultStatusColor = R.color.defaultStatusColor;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int buttonBackgroundTint = R.color.buttonBackgroundTint;
    public static int buttonTint = R.color.buttonTint;
    public static int themed_button_background_tint = R.color.themed_button_background_tint;

    // The date picker's button text of the Siren text input binding (app/binding2).
    public static int datePickerButtonText = R.color.datePickerButtonText;

    // Generation A's dialogs (appuni.util.GalrivexDialogBuilder).
    public static int html_red = R.color.html_red;
    public static int white = R.color.white;
}
