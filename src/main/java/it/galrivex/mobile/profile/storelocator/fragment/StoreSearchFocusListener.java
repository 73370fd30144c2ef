/*
 * Hides the soft keyboard from the window of the view that lost focus.
 */
package it.galrivex.mobile.profile.storelocator.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard when the store search box loses its focus.
 */
public class StoreSearchFocusListener implements View.OnFocusChangeListener {

    private final Activity activity;

    public StoreSearchFocusListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, so the keyboard is left to the system.
        if (!hasFocus) {
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view's window token tells the input method manager which window's keyboard to
            // hide. Flags 0 asks for no special behaviour.
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
