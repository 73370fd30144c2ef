/*
 * Action callback that shows a slide-up DialogFragment built by DialogBuilder from the received
 * siren entity. Every update call creates a fresh dialog, replaces the dialog field with it and
 * shows it on the activity's support FragmentManager. There is no check for a dialog that is
 * already showing.
 */
package it.galrivex.mobile.commonassets.galrivex.ui.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

import javax.inject.Inject;

public class GalrivexSlideUpDialogUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;
    protected DialogFragment dialog;

    @Inject
    public GalrivexSlideUpDialogUpdatableComponent(final CommonBaseActivity activity,
                                                    final DialogBuilder dialogFactory) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(final INavigableEntity navigableEntity, final ISirenEntity sirenEntity) {
        // The dialog callback is always null on this path, so the slide-up dialog is built without
        // a DialogBuilder.DialogCallback.
        showSlideUpDialog(activity.getSupportFragmentManager(), sirenEntity, null);
    }

    private void showSlideUpDialog(final FragmentManager fragmentManager,
                                   final ISirenEntity sirenEntity,
                                   final DialogBuilder.DialogCallback dialogCallback) {

        dialog = dialogFactory.createSlideUpDialog(sirenEntity, dialogCallback);
        // Tagged with the dialog class's toString, so all dialogs of one type share a tag.
        dialog.show(fragmentManager, dialog.getClass().toString());
    }
}
