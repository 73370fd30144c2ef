package it.galrivex.mobile.appuni.presentation.form;

import android.view.View;
import android.widget.EditText;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenActionField;

/**
 * Shows a form's action field in its edit text: the field's value, when it has one.
 */
public class EditTextBinder implements DataBinding<ISirenActionField> {

    @Override
    public void bind(BindingHolder context, View view, ISirenActionField field) {
        if (field.getValue() != null) {
            ((EditText) view).setText(field.getValue());
        }
    }
}
