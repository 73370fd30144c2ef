/*
 * Reads a view's current state as a string, choosing by widget type. An EditText gives its text
 * and a CompoundButton gives "true" or "false". A Spinner gives the "id" property of a selected
 * SirenEntity or the toString of any other selection. A TextInputLayout gives its inner EditText's
 * text. Any other view, and a Spinner with nothing selected, yields null.
 */
package app.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;

public class DefaultViewValueReader implements ViewValueReader {

    @Override
    public String readValue(final View view) {

        String value = null;

        if (view instanceof EditText) {
            value = ((EditText) view).getText().toString();
        } else if (view instanceof Spinner) {
            final Spinner spinner = (Spinner) view;
            final Object object = spinner.getSelectedItem();
            if (object != null) {
                if (object instanceof SirenEntity) {
                    // Entities are reduced to their id property rather than their display text.
                    value = SirenNavigationUtils.getPropertyValue("id", (SirenEntity) object);
                } else {
                    value = object.toString();
                }
            }
        } else if (view instanceof CompoundButton) {
            final boolean selected = ((CompoundButton) view).isChecked();
            // Example: a checked box yields "true".
            value = Boolean.toString(selected);
        } else if (view instanceof TextInputLayout) {
            final EditText text = ((TextInputLayout) view).getEditText();
            value = text.getText().toString();
        }

        return value;
    }

}
