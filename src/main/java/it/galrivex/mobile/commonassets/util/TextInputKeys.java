package it.galrivex.mobile.commonassets.util;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The key of a form view: the Siren path of the action field that it edits ("action.field"), which
 * the layout writes as the view's tag; a TextInputLayout without a tag has its edit text's.
 */
public final class TextInputKeys {

    private TextInputKeys() {
    }

    public static String getKey(View view) {
        if (view == null) {
            return null;
        }
        if (view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        if (view instanceof TextInputLayout) {
            return getKey(((TextInputLayout) view).getEditText());
        }
        return null;
    }
}
