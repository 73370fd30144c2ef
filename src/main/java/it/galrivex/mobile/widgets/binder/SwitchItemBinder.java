package it.galrivex.mobile.widgets.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ItemWithSwitchAction;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.profile.qrcode.QRCodeMainFragment;

/**
 * Binds a row with a switch (ItemWithSwitchAction): the entity's "title" property as its text and
 * the "switch" field of its action as the switch's state. A tap sends the action with the state
 * that the switch turns to, and the QR code screen's button follows it (enabled while on). The
 * dialog builder that the screen hands on is not needed here.
 */
public class SwitchItemBinder implements DataBinding<ISirenEntity> {

    private final QRCodeMainFragment fragment;

    public SwitchItemBinder(DialogBuilder dialogBuilder, QRCodeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ItemWithSwitchAction row = (ItemWithSwitchAction) view;
        row.setDescriptionText(SirenModelUtil.getProperty("title", entity));
        for (ISirenAction action : entity.getActions()) {
            ISirenActionField field = SirenModelUtil.getActionField(action, "switch");
            if (field != null) {
                row.setSwitchStatus(Boolean.parseBoolean(field.getValue()));
                row.setOnClickListener(clicked -> {
                    // Told before the switch turns: the new state is the opposite of the shown one.
                    boolean on = !row.isSwitchChecked();
                    context.setValue(action.getName() + "." + field.getName(), String.valueOf(on));
                    fragment.setButtonStyle(on);
                    new ActionClickListener2(action, clicked.getContext(), context).onClick(clicked);
                });
            }
        }
    }
}
