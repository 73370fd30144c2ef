package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Theme id as a plain int; the field is not final.
 */
public abstract class StyleIds {

    // Screens II: the store, shopping-list and flyers screens.
    public static int ShoppingListUserBottomSheetDialog = R.style.ShoppingListUserBottomSheetDialog;
     public static int themeMain = 2131951627;
    public static int GalrivexScannerTheme = it.galrivex.mobile.R.style.GalrivexScannerTheme;

    // Named resources of the widget catalogue II (app/ui/views2).
    public static int buttonTheme = R.style.buttonTheme;
    public static int themed_button = R.style.themed_button;

    // Generation A's dialogs (appuni.util.GalrivexDialogBuilder).
    public static int DialogAnimation = R.style.DialogAnimation;
    public static int AppTheme_WideDialog = R.style.AppTheme_WideDialog;
    public static int ValueBeanDialogStyle = R.style.ValueBeanDialogStyle;
    public static int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}
