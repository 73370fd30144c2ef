package app.styles;

import it.galrivex.mobile.R;

/**
 * The styles of the dialogs that the screens build themselves.
 */
public abstract class DialogStyles
{
    public static int AlertDialogTheme = R.style.AppCompatAlertDialogStyle;
}
