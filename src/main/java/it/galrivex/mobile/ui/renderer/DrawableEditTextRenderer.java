package it.galrivex.mobile.ui.renderer;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenActionField;

/**
 * Binds an action field into a form's edit text: its title as the hint, and its value (e.g. the
 * e-mail the server already knows) while nothing has been typed.
 */
public class DrawableEditTextRenderer implements DataBinding<ISirenActionField> {

    @Override
    public void bind(BindingHolder context, View view, ISirenActionField field) {
        DrawableEditText editText = (DrawableEditText) view;
        if (field.getTitle() != null) {
            editText.setHint(field.getTitle());
        }
        if (editText.getText().length() == 0 && field.getValue() != null) {
            editText.setText(field.getValue());
        }
    }
}
