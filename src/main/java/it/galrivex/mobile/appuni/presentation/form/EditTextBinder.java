package it.galrivex.mobile.appuni.presentation.form;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.siren.validation.FieldErrorListener;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

/**
 * Shows a form's action field in its edit text: the field's value, when it has one; the field's
 * errors show on the box's TextInputLayout (the edit text sits in its input frame).
 */
public class EditTextBinder implements DataBinding<ISirenActionField> {

    @Override
    public void bind(BindingHolder context, View view, ISirenActionField field) {
        if (field.getValue() != null) {
            ((EditText) view).setText(field.getValue());
        }
        context.addErrorListener(TextInputKeys.getKey(view), new FieldErrorListener((TextInputLayout) view.getParent().getParent()));
    }
}
