package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * String ids as plain ints; the fields are not final.
 */
public abstract class StringIds {

    // Screens II: the store, shopping-list and flyers screens.
    public static int productActionsDialogTheme = R.style.BottomSheetDialogTheme;
    public static int ThemeOverlay_BottomSheetDialog = R.style.BottomSheetDialogTheme;

    // Screens I: what the screens' code names.
    public static int host_fragment_manager_tag = R.string.host_fragment_manager_tag;
    public static int plafondDialogTheme = R.style.PlafondDialogTheme;
    public static int fidelity_oro_pin_theme = R.style.FidelityOroPinTheme;
     public static int stringTitle = 2131492892;
     public static int stringLabel = 2131493195;
     public static int stringHint = 2131493309;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int buttonTheme = R.style.buttonTheme;
    public static int buttonViewTheme = R.style.buttonViewTheme;
    public static int materialButtonTheme = R.style.materialButtonTheme;
    public static int themedButtonTheme = R.style.themedButtonTheme;

    // The generation A screens' shell (GalrivexCommonBaseActivity).
    public static int generic_unauthorized_message = R.string.generic_unauthorized_message;
}
