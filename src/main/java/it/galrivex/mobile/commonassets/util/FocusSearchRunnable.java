package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

/**
 * Gives a search field the focus and opens the keyboard on it (posted once the field shows).
 */
public class FocusSearchRunnable implements Runnable {

    private final View field;

    public FocusSearchRunnable(View field) {
        this.field = field;
    }

    @Override
    public void run() {
        field.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
