package it.galrivex.mobile.commonassets.siren.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

/**
 * Keeps what is typed in a form view as the value of its field in the screen's binding context.
 */
public class FieldTextWatcher implements TextWatcher {

    private final BindingHolder holder;
    private final View field;

    public FieldTextWatcher(BindingHolder holder, View field) {
        this.holder = holder;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = TextInputKeys.getKey(field);
        if (key != null) {
            holder.setValue(key, s.toString());
        }
    }
}
