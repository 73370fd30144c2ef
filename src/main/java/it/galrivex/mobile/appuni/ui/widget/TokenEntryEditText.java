package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field where the user types a received code (activation token or PIN); its tag is the Siren
 * path of the action that the code is sent with.
 */
public class TokenEntryEditText extends AppCompatEditText {

    public TokenEntryEditText(Context context) {
        super(context);
    }

    public TokenEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
