package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A form's choice field: an input layout whose value is picked from its Siren field's options
 * (bound by the form's SpinnerStyle).
 */
public class InputLayoutBinder extends TextInputLayout {

    public InputLayoutBinder(Context context) {
        super(context);
    }

    public InputLayoutBinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
