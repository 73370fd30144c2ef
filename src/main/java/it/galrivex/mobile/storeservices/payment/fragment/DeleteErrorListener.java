package it.galrivex.mobile.storeservices.payment.fragment;

import android.widget.EditText;

import it.galrivex.mobile.commonassets.galrivex.ui.fragment.GalrivexGenericAlertDialogUpdatableComponent;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * The activation screens' answer to a "deleteInputError" entity (a refused code): its alert is
 * shown and the typed code is deleted.
 */
public class DeleteErrorListener extends GalrivexGenericAlertDialogUpdatableComponent {

    private final EditText input;

    public DeleteErrorListener(CommonBaseActivity activity, DialogBuilder dialogBuilder, EditText input) {
        super(activity, dialogBuilder);
        this.input = input;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.update(navigableEntity, sirenEntity);
        input.setText("");
    }
}
