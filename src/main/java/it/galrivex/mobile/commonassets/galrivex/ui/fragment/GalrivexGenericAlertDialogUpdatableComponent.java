/*
 * Action callback that shows a generic alert DialogFragment built by DialogBuilder from the
 * received siren entity. Each update call builds a new dialog, stores it in the dialog field and
 * shows it on the activity's support FragmentManager. The navigable entity argument is not used.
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

public class GalrivexGenericAlertDialogUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;
    protected DialogFragment dialog;

    @Inject
    public GalrivexGenericAlertDialogUpdatableComponent(final CommonBaseActivity activity,
                                                         final DialogBuilder dialogFactory
    ) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(final INavigableEntity navigableEntity, final ISirenEntity sirenEntity) {
        showDialog(activity.getSupportFragmentManager(), sirenEntity);
    }

    /**
     * The fragment tag is the dialog's class string, "class " followed by its full name, so every
     * dialog of the same type shares one tag.
     */
    private void showDialog(final FragmentManager fragmentManager, final ISirenEntity sirenEntity) {

        dialog = dialogFactory.createGenericAlertDialog(sirenEntity);
        dialog.show(fragmentManager, dialog.getClass().toString());
    }
}
