/*
 * Opens the browser action link of a clicked Siren entity with an ACTION_VIEW intent. update()
 * reports a missing link to the activity as an error; otherwise it reads the "alertMessage" and
 * "forceBrowserNavigation" properties. With a non-empty alert message, a confirm dialog shows
 * first and its OK button opens the URL; without one, the URL opens at once.
 * forceBrowserNavigation sits in a field that is read when the URL opens, so a dialog confirmed
 * later uses the value from the latest update.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.ui.helper.SirenEntityHelper;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import javax.inject.Inject;

import timber.log.Timber;

public class BrowserActionLinkUpdatableComponent extends ActionCallback {

    protected final CommonBaseActivity activity;
    protected final DialogBuilder dialogFactory;

    protected String forceBrowserNavigation;
    protected Dialog dialog;

    @Inject
    public BrowserActionLinkUpdatableComponent(CommonBaseActivity activity, DialogBuilder dialogFactory) {
        super(true);
        this.activity = activity;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity clickedEntity) {
        ISirenLink link = SirenEntityHelper.getBrowserActionLink(clickedEntity);
        // A missing link or an empty href is reported to the activity as a NavigationException
        // with a user-facing message, and nothing is opened.
        if (link == null || StringUtils.isEmpty(link.getHref())) {
            Timber.e("Cannot find browser action link in received siren.");
            NavigationException exception = new NavigationException("Impossibile aprire il link. Riprova più tardi.");
            this.activity.handleError(exception, navigableEntity);
        } else {
            String alertMessage = SirenModelUtil.getProperty("alertMessage", clickedEntity);
            // Kept in a field rather than passed along, because openUrl may run later from the
            // dialog's OK button.
            forceBrowserNavigation = SirenModelUtil.getProperty("forceBrowserNavigation", clickedEntity);
            openLink(alertMessage, link);
        }
    }

    private void openLink(final String alertMessage, ISirenLink link) {
        final String url = link.getHref();
        if (!StringUtils.isEmpty(alertMessage)) {
            // While a dialog from an earlier tap is still showing, a new alert is ignored, so
            // repeated taps do not stack dialogs and the newer link is not opened.
            if (dialog == null || !dialog.isShowing()) {
                showDialog(alertMessage, url);
            }
        } else {
            openUrl(url);
        }
    }

    private void showDialog(String message, String url) {
        String confirmButton = activity.getResources().getString(android.R.string.ok);
        dialog = dialogFactory.createConfirmDialog(activity, null, message, confirmButton, null, new UrlClickListener(url), new DismissClickListener());
        dialog.show();
    }

    private void openUrl(String url) {
        final Uri uri = Uri.parse(url);
        final Intent linkIntent = new Intent();
        linkIntent.setAction(Intent.ACTION_VIEW);
        linkIntent.setData(uri);
        // with forceBrowserNavigation set, the data is typed as HTML
        if (!StringUtils.isEmpty(forceBrowserNavigation)) {
            // setDataAndType sets the same URI plus the MIME type, since setData alone leaves the
            // type unset; any non-empty value, even "false", selects this path.
            linkIntent.setDataAndType(uri, "text/html");
        }
        activity.startActivity(linkIntent);
    }

    private class UrlClickListener implements DialogInterface.OnClickListener {
        private final String url;

        public UrlClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            openUrl(url);
        }
    }

    /**
     * Static because it only dismisses the dialog and needs nothing from the component.
     */
    protected static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}
