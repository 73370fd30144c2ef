/*
 * Listens for navigation events and acts only on MasterpassCredentials ones, which carry a title,
 * a message and a destination; loaded entities are ignored. The first such event shows a confirm
 * dialog whose OK navigates to the destination and whose Cancel dismisses it. The dialog field is
 * shared between calls. While that dialog is still showing, further events go to the notification
 * builder instead, so at most one in-app dialog is up at a time.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;

import it.galrivex.mobile.ClipboardHelper;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.util.MasterpassCredentials;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * A push message that arrives while a screen is shown (the messaging service posts it on the
 * event bus): shown in the app as a dialog whose OK opens the message's destination; a message
 * that comes while a dialog of it is still up goes to the notification bar instead.
 */
public class PendingNotificationUpdatableComponent implements NavigationListener {

    private final CommonBaseActivity activity;
    private final DialogBuilder dialogFactory;
    private final NotificationBuilder notificationBuilder;
    private final ClipboardHelper clipboard;
    /**
     * The last dialog built; it is only read to tell whether it is still on screen.
     */
    private Dialog dialog;

    public PendingNotificationUpdatableComponent(CommonBaseActivity activity, DialogBuilder dialogFactory,
                                                 NotificationBuilder notificationBuilder, SharedPreferences preferences,
                                                 MasterpassServiceManager masterpassServiceManager, ClipboardHelper clipboard) {
        this.activity = activity;
        this.dialogFactory = dialogFactory;
        this.notificationBuilder = notificationBuilder;
        this.clipboard = clipboard;
    }

    /** Push messages come as events, not entities. */
    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
    }

    @Override
    public void handleEvent(Object event) {
        if (!(event instanceof MasterpassCredentials)) {
            return;
        }
        final MasterpassCredentials message = (MasterpassCredentials) event;
        // A second message while the first is still on screen goes to the system notification
        // rather than replacing the open dialog.
        if (dialog != null && dialog.isShowing()) {
            notificationBuilder.showNotification(message);
            return;
        }
        dialog = dialogFactory.createConfirmDialog(activity, message.getTitle(), message.getMessage(),
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                (d, which) -> open(message.getDestination()), (d, which) -> d.dismiss());
        dialog.show();
    }

    private void open(String destination) {
        // With no destination there is nothing to navigate to, so OK leads nowhere.
        if (StringUtils.isEmpty(destination)) {
            return;
        }
        // Before the request is sent, records through the clipboard helper, under
        // "fromNotification", that this navigation started from a notification.
        clipboard.copy("fromNotification", "true");
        // The destination becomes a bare link, fetched bypassing the cache and tagged with the
        // activity's foreground navigation kind.
        ISirenLink link = ISirenLink.Builder.builder().href(destination).build();
        activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(link)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(activity.getForegroundNavigationTag()).build());
    }
}
