package it.galrivex.mobile.appuni.util;

import android.content.Context;
import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Keeps the tax code typed in a form, in capitals, under the field's path (the layout's tag,
 * "online: action.field|VISIBLE, ..."), and once all its 16 characters are there has the
 * action of that path (e.g. validationFiscalCode) check it.
 */
public class TaxCodeWatcher extends FieldTextWatcher {

    private static final int TAX_CODE_LENGTH = 16;

    private BindingHolder holder;
    private final TextInputLayout layout;

    public TaxCodeWatcher(BindingHolder holder, TextInputLayout layout) {
        super(holder, layout);
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String path = fieldPath();
        if (holder == null || path == null) {
            return;
        }
        String taxCode = s.toString().toUpperCase();
        holder.setValue(path, taxCode);
        ISirenAction action = holder.getObject(path.substring(0, path.indexOf('.')), ISirenAction.class);
        Context context = holder.getContext();
        if (taxCode.length() == TAX_CODE_LENGTH && action != null && context instanceof CommonBaseActivity) {
            new ActionMenuClickListener(action, (CommonBaseActivity) context, holder).onMenuItemClick(null);
        }
    }

    /** The "action.field" path of the layout's tag, or null. */
    private String fieldPath() {
        Object tag = layout.getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        String path = ((String) tag).replaceFirst("^online:\\s*", "");
        int end = path.indexOf('|');
        path = (end < 0 ? path : path.substring(0, end)).trim();
        return path.indexOf('.') > 0 ? path : null;
    }

    /** Stops keeping the typed code (the form's views are gone). */
    public void release() {
        holder = null;
    }
}
