/*
 * Shows an error alert for a siren entity and can suppress repeats of the same error per navigable
 * entity. update builds an error key from title and message. It shows an alert only when no stored
 * dialog is showing and the key differs from the last one recorded for that entity, and it records
 * the key only when handleInAppNotification is true. ErrorListener navigates to the href when
 * present and, like the cancel listener, tells the activity to dismiss its blocking dialog.
 */
package it.galrivex.mobile.commonassets.galrivex.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class GenericErrorUpdatableComponent extends ActionCallback {

    private final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;
    protected Dialog dialog;
    protected final String okLabel;
    /**
     * Keyed by navigable entity. Entries are only added, never removed, so a recorded error stays
     * suppressed for that entity for the lifetime of this component.
     */
    private Map<INavigableEntity, String> lastMessages;

    @Inject
    public GenericErrorUpdatableComponent(final CommonBaseActivity activity, final DialogBuilder dialogFactory) {

        super(true);

        this.activity = activity;
        this.dialogFactory = dialogFactory;
        this.lastMessages = new HashMap<>();

        // Resolved once from the platform's OK string and reused for every alert.
        okLabel = this.activity.getResources().getString(android.R.string.ok);
    }

    @Override
    public void update(final INavigableEntity navigableEntity,
                       final ISirenEntity sirenEntity) {

        final Map<String, String> properties = SirenModelUtil.getAllPropertiesAsMap(sirenEntity);
        final String handleNotification = properties.get("handleInAppNotification");
        final String title = properties.get("title");
        final String message = properties.get("message");
        final String href = properties.get("href");
        // Plain concatenation turns a null part into the text "null", so title null and message
        // "Timeout" give the key "nullTimeout".
        final String error = title + message;

        final String lastMessage = lastMessages.get(navigableEntity);

        // equalsIgnoreCase returns false for a null last message, so the first error for an entity
        // always passes this test.
        final boolean showError = (dialog == null || !dialog.isShowing())
                && !error.equalsIgnoreCase(lastMessage);

        if (showError) {
            // parseBoolean accepts "true" in any case. Any other value shows the alert without
            // recording it, so the same error can appear again on the next update.
            if (!StringUtils.isEmpty(handleNotification) && Boolean.parseBoolean(handleNotification)) {
                lastMessages.put(navigableEntity, error);
            }
            showError(title, message, href);
        }
    }

    protected void showError(final String title, final String message, final String href) {
        dialog =
                dialogFactory.createAlertDialog(activity, title, message, okLabel, new ErrorListener(activity, href));
        // Cancelling the dialog, such as with the back button, still releases the activity's
        // blocking dialog, matching the click path.
        dialog.setOnCancelListener(dialogInterface -> activity.dismissBlockingDialog());
        dialog.show();
    }

    protected class ErrorListener implements DialogInterface.OnClickListener {
        private final CommonBaseActivity activity;
        private final String href;

        public ErrorListener(final CommonBaseActivity activity, final String href) {
            this.activity = activity;
            this.href = href;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (StringUtils.isEmpty(href)) {
                GenericErrorUpdatableComponent.this.dialog = null;
            } else {

                final ISirenLink sirenLink =
                        ISirenLink.Builder.builder().href(href).build();

                final SimpleNavigationRequest request =
                        SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(sirenLink)
                                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(
                                activity.getForegroundNavigationTag()
                        ).build();

                activity.getSirenNavigator().navigate(request);
            }

            // Manually dismissing the dialog
            activity.dismissBlockingDialog();
        }
    }
}
