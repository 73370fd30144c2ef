package it.galrivex.mobile.commonassets.galrivex.ui.fragment;

import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * The server's "genericErrorDismissing" popup: a generic error that, once dismissed, also closes
 * the dialogs (modal and pop-up screens) open in the activity, the flow that failed.
 */
public class GenericErrorDismissingUpdatableComponent extends GenericErrorUpdatableComponent {

    private final CommonBaseActivity activity;

    public GenericErrorDismissingUpdatableComponent(final CommonBaseActivity activity, final DialogBuilder dialogFactory) {
        super(activity, dialogFactory);
        this.activity = activity;
    }

    @Override
    protected void showError(final String title, final String message, final String href) {
        super.showError(title, message, href);
        dialog.setOnDismissListener(dialogInterface -> activity.clearDialogStack());
    }
}
