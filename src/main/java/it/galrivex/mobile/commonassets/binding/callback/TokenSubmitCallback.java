package it.galrivex.mobile.commonassets.binding.callback;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import it.galrivex.mobile.appuni.ui.widget.TokenEntryEditText;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds the action that a typed code is sent with: the keyboard's Done on the token field hides
 * the previous error and submits the action, the code as the value of its first field.
 */
public class TokenSubmitCallback implements DataBinding<ISirenAction> {

    private final TokenEntryEditText input;
    private final TextView errorView;

    public TokenSubmitCallback(TokenEntryEditText input, TextView errorView) {
        this.input = input;
        this.errorView = errorView;
    }

    @Override
    public void bind(BindingHolder holder, View view, ISirenAction action) {
        input.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE || action.getFields() == null || action.getFields().isEmpty()) {
                return false;
            }
            ISirenActionField field = action.getFields().get(0);
            holder.setValue(action.getName() + "." + field.getName(), textView.getText().toString());
            errorView.setVisibility(View.GONE);
            return new ActionMenuClickListener(action, (CommonBaseActivity) textView.getContext(), holder).onMenuItemClick(null);
        });
    }
}
