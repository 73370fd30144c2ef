/*
 * Attaches a click listener that builds and shows a fresh confirmation dialog each time, reading
 * its texts from the entity; only the confirm callback leads to the PIN reset.
 */
package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * Binds the wallet's action row (the PIN reset): a click asks to confirm (the entity's "title",
 * "message", "lblConfirm" and "lblCancel" properties), and the confirmation resets the wallet PIN.
 */
public class ActionItemBinder implements DataBinding<ISirenEntity> {

    /**
     * Builds the confirmation dialog on each click.
     */
    private final DialogBuilder dialogBuilder;
    private final MasterpassServiceManager masterpassService;

    public ActionItemBinder(DialogBuilder dialogBuilder, MasterpassServiceManager masterpassService) {
        this.dialogBuilder = dialogBuilder;
        this.masterpassService = masterpassService;
    }

    @Override
    public void bind(BindingHolder context, View view, final ISirenEntity entity) {
        // Properties are read on each click rather than at bind, and the dialog is built with the
        // clicked view's context.
        view.setOnClickListener(clicked -> dialogBuilder.createConfirmDialog(clicked.getContext(),
                SirenModelUtil.getProperty("title", entity), SirenModelUtil.getProperty("message", entity),
                SirenModelUtil.getProperty("lblConfirm", entity), SirenModelUtil.getProperty("lblCancel", entity),
                (dialog, which) -> masterpassService.resetPincode(), null).show());
    }
}
