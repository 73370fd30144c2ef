package it.galrivex.mobile.appuni.util;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Completes a form's postal code (CAP) from its address: a street number typed in the number
 * field (this watches it) is kept as the field's value, clears the CAP field and submits the
 * entity's "capCode" action, when it has one, with the form's values, for the CAP of the address.
 */
public class CapAutoCompleter extends FieldTextWatcher {

    private BindingHolder holder;
    private final EditText capEditText;

    public CapAutoCompleter(BindingHolder holder, TextInputLayout numberLayout, EditText capEditText) {
        super(holder, numberLayout);
        this.holder = holder;
        this.capEditText = capEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (holder == null) {
            return;
        }
        super.afterTextChanged(s);
        if (s.length() == 0) {
            return;
        }
        capEditText.setText("");
        ISirenAction capCode = holder.getObject("capCode", ISirenAction.class);
        Context context = holder.getContext();
        if (capCode != null && context instanceof CommonBaseActivity) {
            new ActionMenuClickListener(capCode, (CommonBaseActivity) context, holder).onMenuItemClick(null);
        }
    }

    /** Stops completing (the form's views are gone). */
    public void release() {
        holder = null;
    }
}
