package com.dravitro.wallet.utils.various;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.dravitro.utils.NotificationListener;
import com.dravitro.utils.ui.NotificationUtils;
import com.dravitro.wallet.R;
import com.dravitro.wallet.core.PushNotificationCore;
import com.dravitro.wallet.domain.enums.TransactionStatus;

/**
 * Callback for notifications coming from the PushNotificationCore. Builds and shows notifications
 * for coupons, loyalty cards, device changes, transaction status changes and wallet messages.
 */
public class DefaultPushNotificationCallback implements PushNotificationCore.Callback {

    // Constants -----------------------------------------------------

    public static final String INTENT_EXTRA_FROM_NOTIFICATION = "com.dravitro.ppt.gui.activities.FromNotification";
    public static final String EXTRA_TRANSACTION_ID = "com.dravitro.ppt.extra.transactionid";

    // Attributes ------------------------------------------------

    private Context context;

    /**
     * These fields hold the settings for the next notification, and callbacks overwrite them. A
     * value set for one notification stays for later ones that don't reset it. For example, an
     * intent class set by a wallet notification is reused by a following coupon notification.
     */
    private Class notificationIntentClass;
    private int notificationIconResId;
    private int titleResId;
    private int msgResId;

    // Constructor and initialization ------------------------------------------------


    public DefaultPushNotificationCallback(Context context, Class notifIntentClass) {
        // Defaults to the generic icon, title and message.
        this(context,
             notifIntentClass,
             R.drawable.ic_notification,
             R.string.ntf_title_generic,
             R.string.ntf_message_generic);
    }

    /**
     * notifIntentClass may be null. Coupon and loyalty notifications then carry no intent, and so
     * do transaction and wallet notifications when their callback also passes a null class.
     */
    public DefaultPushNotificationCallback(Context context, Class notifIntentClass, int notifIconResId, int titleResId, int msgResId) {
        super();

        this.context = context;

        this.notificationIntentClass = notifIntentClass;
        this.notificationIconResId = notifIconResId;
        this.titleResId = titleResId;
        this.msgResId = msgResId;
    }

    // Private methods ------------------------------------------------

    /**
     * Builds and returns the notification for warning of a device associated to an account.
     *
     * @param context       the context for creation
     * @param listener      the PushNotificationCore listener for notification related operations
     * @return              a ready-to-show notification for the 'change device' message
     */
    private Notification buildChangeDeviceNotificationMessage(Context context, NotificationListener listener) {
        // Intent stubs: no associated UX
        return buildNotification(context, null, listener);
    }

    /**
     * Builds and returns the notification for warning of a coupon to reward their user.
     *
     * @param context       the context for creation
     * @param couponID      the identifier of the coupon to promote. Might be null if not specified by the backend
     * @param listener      the PushNotificationCore listener for notification related operations
     * @return              a ready-to-show notification for the coupon message
     */
    private Notification buildCouponNotificationMessage(Context context, Long couponID, NotificationListener listener) {
        // Note that notificationIntentClass may have not been initialized, in which case no
        // UX will be associated to the notification built.
        Intent intent = null;
        if (notificationIntentClass != null) {
            intent = new Intent(context, notificationIntentClass);
            intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
        }

        // The title is kept in the field rather than passed, so it remains after this call. The
        // message is set by the caller beforehand.
        this.titleResId = R.string.ntf_title_coupon;

        return buildNotification(context, intent, listener);
    }

    /**
     * Builds and returns the notification for promoting a loyalty card to the user.
     *
     * @param context       the context for creation
     * @param loyaltyCardID the identifier of the card to promote. Might be null if not specified by the backend
     * @param listener      the PushNotificationCore listener for notification related operations
     * @return              a ready-to-show notification for the loyalty message
     */
    private Notification buildLoyaltyNotificationMessage(Context context, Long loyaltyCardID, NotificationListener listener) {
        // Note that notificationIntentClass may have not been initialized, in which case no
        // UX will be associated to the notification built.
        Intent intent = null;
        if (notificationIntentClass != null) {
            intent = new Intent(context, notificationIntentClass);
            intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
        }

        this.titleResId = R.string.ntf_title_loyalty;

        return buildNotification(context, intent, listener);
    }

    /**
     * Builds a notification message out of the provided parameters.
     *
     * @param context       the context for creation
     * @param intent        the intent associated to the notification, may be null
     * @param listener      the PushNotificationCore listener for notification related operations
     * @return              a ready-to-show notification
     */
    private Notification buildNotification(Context context, Intent intent, NotificationListener listener) {
        // Reads the current fields at build time, so callers must set title, message and icon
        // before calling.
        return NotificationUtils.buildNotification(
                                    context,
                                    this.titleResId,
                                    this.msgResId,
                                    this.notificationIconResId,
                                    intent,
                                    listener);
    }

    /**
     * Builds and returns the notification for warning of a transaction status change.
     *
     * @param context       the context for creation
     * @param transactionId the identifier of the transaction that changed its status
     * @param statusEnum    the current, new, state of the transaction
     * @param listener      the PushNotificationCore listener for notification related operations
     * @return              msg a ready-to-show notification for the transaction message
     */
    private Notification buildTransactionNotificationMessage(Context context, long transactionId, TransactionStatus statusEnum, NotificationListener listener) {
        Intent intent = null;
        if (notificationIntentClass != null) {
            // The transaction ID is added only when there is a target class. Without one, the
            // notification has no intent and no ID.
            intent = new Intent(context, notificationIntentClass);
            // Saving a 'from notification' extra to differentiate UX flows
            intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);

            // Piggyback'ing the transaction ID
            intent.putExtra(EXTRA_TRANSACTION_ID, transactionId);
        }

        return buildNotification(context, intent, listener);
    }

    /**
     * Builds a notification message for the Wallet module out of the provided parameters.
     *
     * @param context           the context for creation
     * @param listener          the PushNotificationCore listener for notification related operations
     * @param walletNotifMsgId  the wallet related message to display
     * @return                  msg a ready-to-show notification for the wallet message
     */
    private Notification buildWalletNotificationMessage(Context context, int walletNotifMsgId, NotificationListener listener) {
        Intent intent = null;
        if (notificationIntentClass != null) {
            intent = new Intent(context, notificationIntentClass);
            intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
        }

        // The wallet message is shown under the generic title.
        this.titleResId = R.string.ntf_title_generic;
        this.msgResId = walletNotifMsgId;
        return buildNotification(context, intent, listener);
    }

    /**
     * Shows the provided notification.
     *
     * @param note      the notification to show
     * @param context   the context to display the notification within
     */
    private void showNotificationMessage(Notification note, Context context) {
        NotificationUtils.showNotification(note, context, true);
    }

    // Callback's methods --------------------------------------------

    @Override
    public void onCouponNotificationMessage(int notifIconResId, int titleResId, int msgResId, Long couponID, boolean activated, NotificationListener listener) {
        // Inactive coupons are dropped without touching any field. The titleResId argument is
        // not used: the title is a fixed coupon resource.
        if (activated) {
            this.notificationIconResId = notifIconResId;
            this.msgResId = msgResId;
            showNotificationMessage(buildCouponNotificationMessage(context, couponID, listener), context);
        }
    }

    @Override
    public void onDeviceChangeNotificationMessage(int notifIconResId, int titleResId, int msgResId, NotificationListener listener) {
        // A device change overwrites icon, title and message and builds with no intent.
        this.notificationIconResId = notifIconResId;
        this.titleResId = titleResId;
        this.msgResId = msgResId;

        showNotificationMessage(buildChangeDeviceNotificationMessage(context, listener), context);
    }

    @Override
    public void onLoyaltyNotificationMessage(int notifIconResId, int titleResId, int msgResId, Long loyaltyCardID, boolean activated, NotificationListener listener) {
        // Inactive loyalty messages are dropped without touching any field. The titleResId
        // argument is not used here either.
        if (activated) {
            this.notificationIconResId = notifIconResId;
            this.msgResId = msgResId;
            showNotificationMessage(buildLoyaltyNotificationMessage(context, loyaltyCardID, listener), context);
        }
    }

    @Override
    public void onTransactionNotificationMessage(
            int notifIconResId,
            int titleResId,
            int statusTemplateResId,
            Class transactionDetailActivity,
            Long id,
            TransactionStatus statusEnum,
            boolean activated,
            NotificationListener listener) {

        if (activated) {
            // Replaces the intent class for every later notification too. The id is unboxed to
            // long when built, so it must be non-null whenever activated is true.
            this.notificationIntentClass = transactionDetailActivity;
            this.notificationIconResId = notifIconResId;
            this.titleResId = titleResId;
            this.msgResId = statusTemplateResId;
            showNotificationMessage(buildTransactionNotificationMessage(context, id, statusEnum, listener), context);
        }
    }

    @Override
    public void onWalletNotificationMessage(int notifIconResId, Class walletNotifActivity, int walletNotifMsgId, NotificationListener listener) {
        // Also replaces the intent class for every later notification, including coupon and
        // loyalty ones.
        this.notificationIntentClass = walletNotifActivity;
        this.notificationIconResId = notifIconResId;

        showNotificationMessage(buildWalletNotificationMessage(context, walletNotifMsgId, listener), context);
    }
}
