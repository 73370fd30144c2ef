/*
 * Turns an incoming push payload, a map of single-letter keys to strings, into a typed
 * notification event. The public manageNotificationMessage parses the type, id and status, stores
 * the raw title and message on the instance, and resolves them to string resource ids. It then
 * routes to one handler per type. Coupon, loyalty and transaction handlers broadcast a refresh
 * intent for their entity before calling the registered Callback, and a device-change payload
 * marks the wallet inactive first. The icon, resolved resource ids and dispatcher map are instance
 * state shared by every handler, so one instance should not process two payloads at once.
 */
package com.dravitro.wallet.core;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dravitro.utils.NotificationListener;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationCore {

    /**
     * Entity names sent as the EXTRA_ENTITY value of the REFRESH_INTENT broadcast so listeners
     * know which data to reload.
     */
    public static final String ENTITY_COUPON = "com.dravitro.ppt.entity.coupon";
    public static final String ENTITY_FIDELITY = "com.dravitro.ppt.entity.fidelity";
    public static final String ENTITY_TRANSACTION = "com.dravitro.ppt.entity.transaction";
    public static final String ENTITY_WALLET = "com.dravitro.ppt.entity.wallet";
    public static final String ENTITY_CARD_HCE = "com.dravitro.ppt.entity.card.hce";
    public static final String ENTITY_DEVICE_HCE = "com.dravitro.ppt.entity.device.hce";
    public static final String REFRESH_INTENT = "com.dravitro.ppt.intent.refresh";
    public static final String EXTRA_ENTITY = "com.dravitro.ppt.extra.entity";
    public static final String EXTRA_FROM_SERVER = "com.dravitro.ppt.extra.from_server";
    public static final String EXTRA_ID = "com.dravitro.ppt.extra.id";

    /**
     * Payload keys: "t" type code, "m" message, "c" title, "i" entity id, "s" transaction status;
     * the two defaults are string resource names looked up at runtime.
     */
    private static final String NOTIFICATION_INTENT_TYPE_KEY = "t";
    private static final String NOTIFICATION_MESSAGE_KEY = "m";
    private static final String NOTIFICATION_MESSAGE_DEFAULT = "ntf_empty_message";
    private static final String NOTIFICATION_TITLE_KEY = "c";
    private static final String NOTIFICATION_TITLE_DEFAULT = "ntf_title_generic";
    private static final String NOTIFICATION_TRANSACTION_ID_KEY = "i";
    private static final String NOTIFICATION_TRANSACTION_STATUS_KEY = "s";

    private TransactionCoreInterface transactionCore;
    private AuthenticationCore authenticationCore;

    /**
     * Stays 0 until setNotificationIconResId is called, and is passed unchanged to every callback.
     */
    private int notificationIconResId;
    /**
     * Maps a notification type to a value; only the TRANSACTION entry is read, and it is cast to
     * the Class handed to the callback.
     */
    private HashMap<GCM1APP8IntentType, Object> notificationIntentDispatcher;
    /**
     * Resource ids set by initializeNotificationMessage just before routing; title and message
     * hold the raw payload strings they were resolved from.
     */
    private int msgResId;
    private String message;
    private int titleResId;
    private String title;

    private Callback callback;

    /**
     * Title and message start empty so the first resolution falls back to the default resource
     * names.
     */
    public PushNotificationCore(TransactionCoreInterface transactionCore, AuthenticationCore authenticationCore) {
        this.transactionCore = transactionCore;
        this.authenticationCore = authenticationCore;
        notificationIconResId = 0;
        title = "";
        message = "";
    }

    public int getNotificationIconResId() {
        return notificationIconResId;
    }

    public HashMap<GCM1APP8IntentType, Object> getNotificationIntentDispatcher() {
        return notificationIntentDispatcher;
    }

    /**
     * Returns UNDEFINED when "t" is missing or not numeric, since Long.parseLong(null) throws
     * NumberFormatException; a numeric code with no enum constant, such as "3", makes fromCode
     * return null instead.
     */
    public GCM1APP8IntentType getNotificationType(Map<String, String> payloadMap) {
        GCM1APP8IntentType type = GCM1APP8IntentType.UNDEFINED;
        try {
            type = GCM1APP8IntentType.fromCode(Long.parseLong(payloadMap.get(NOTIFICATION_INTENT_TYPE_KEY)));
        } catch (NumberFormatException e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        }
        return type;
    }

    public void manageNotificationMessage(Context context, Map<String, String> payloadMap) {
        manageNotificationMessage(context, payloadMap, null);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setNotificationIconResId(int notificationIconResId) {
        this.notificationIconResId = notificationIconResId;
    }

    public void setNotificationIntentDispatcher(HashMap<GCM1APP8IntentType, Object> notificationIntentDispatcher) {
        this.notificationIntentDispatcher = notificationIntentDispatcher;
    }

    /**
     * Reads a static int field by reflection, typically from a generated resource class; the
     * object passed to getInt is ignored for static fields, and any failure yields -1.
     */
    private int getResId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Resolves a string resource by name in the app's own package; getIdentifier returns 0 when no
     * such resource exists, which the caller treats as "not found".
     */
    private int getResId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Example: with no "c" and "m" = "abc", title is empty, so titleResId comes from "abc" and
     * msgResId from the empty-message default. If "abc" is not a resource, the 0 check then falls
     * back to the generic title.
     */
    private void initializeNotificationMessage(Context context) {
        if (TextUtils.isEmpty(this.message)) {
            this.message = NOTIFICATION_TITLE_DEFAULT;
        }
        // TextUtils.isEmpty treats null as empty, so a key absent from the payload is handled the
        // same as an empty string.
        if (TextUtils.isEmpty(this.title)) {
            this.titleResId = getResId(context, this.message);
            this.msgResId = getResId(context, NOTIFICATION_MESSAGE_DEFAULT);
        } else {
            this.titleResId = getResId(context, this.title);
            this.msgResId = getResId(context, this.message);
        }
        // Ensures both ids point at a resource whenever the defaults exist, because getIdentifier
        // gives 0 for unknown names.
        if (this.titleResId == 0) this.titleResId = getResId(context, NOTIFICATION_TITLE_DEFAULT);
        if (this.msgResId == 0) this.msgResId = getResId(context, NOTIFICATION_MESSAGE_DEFAULT);
    }

    /**
     * Only TO_BE_AUTHORIZED yields true; every other status, including future enum values, falls
     * to default and is not shown.
     */
    private boolean isToBeShown(long transactionId, TransactionStatus status) {
        boolean toShow = false;
        switch (status) {
            case TO_BE_AUTHORIZED:
                toShow = true;
                break;
            default:
                toShow = false;
                break;
        }
        return toShow;
    }

    private void manageChangeDeviceNotificationMessage(NotificationListener notificationListener) {
        if (callback != null)
            callback.onDeviceChangeNotificationMessage(notificationIconResId, titleResId, msgResId, notificationListener);
    }

    /**
     * The refresh broadcast goes out before the callback, and the callback also gets whether the
     * user is already registered.
     */
    private void manageCouponNotificationMessage(Context context, Long couponId, NotificationListener notificationListener) {
        refreshEntity(context, ENTITY_COUPON);
        if (callback != null)
            callback.onCouponNotificationMessage(notificationIconResId, titleResId, msgResId, couponId, authenticationCore.isAlreadyRegistered(), notificationListener);
    }

    /**
     * Same order as coupons: broadcast the fidelity refresh, then notify with the registration
     * flag.
     */
    private void manageLoyaltyNotificationMessage(Context context, Long loyaltyId, NotificationListener notificationListener) {
        refreshEntity(context, ENTITY_FIDELITY);
        if (callback != null)
            callback.onLoyaltyNotificationMessage(notificationIconResId, titleResId, msgResId, loyaltyId, authenticationCore.isAlreadyRegistered(), notificationListener);
    }

    /**
     * A payload without a parsable "s" leaves transactionStatus null, and the callback then gets a
     * null status that is not shown. Refresh errors are swallowed so the notification is still delivered.
     */
    private void manageTransactionNotificationMessage(Context context, Long transactionId, Long transactionStatus, NotificationListener notificationListener) {

        // Forces a transaction refresh before the broadcast and callback.
        try {
            transactionCore.refreshTransactions(true);
        } catch (Exception e) {
        }
        // The status code is narrowed to int for TransactionStatus.fromId.
        TransactionStatus status = transactionStatus != null ? TransactionStatus.fromId(transactionStatus.intValue()) : null;
        refreshEntity(context, ENTITY_TRANSACTION);
        if (callback != null) {
            Class c = null;
            try {
                // A missing entry, or a value that is not a Class, leaves c null; the
                // ClassCastException is caught so the callback still fires.
                if (notificationIntentDispatcher != null && notificationIntentDispatcher.containsKey(GCM1APP8IntentType.TRANSACTION))
                    c = (Class) notificationIntentDispatcher.get(GCM1APP8IntentType.TRANSACTION);
            } catch (Exception e) {
            }
            // toBeShown is false for a null status, so isToBeShown never receives null and the
            // switch cannot throw.
            callback.onTransactionNotificationMessage(notificationIconResId, titleResId, msgResId, c, transactionId, status, status != null && isToBeShown(transactionId, status), notificationListener);
        }
    }

    private void manageCardMdesNotificationMessage(Context context, Long notificationId, Long transactionStatus, NotificationListener notificationListener) {
        // MDES card notifications are not handled
    }

    private void manageDeviceMdesNotificationMessage(Context context, Long notificationId, NotificationListener notificationListener) {
        // MDES device notifications are not handled
    }

    /**
     * The intent has no explicit target, so every receiver registered for REFRESH_INTENT gets it.
     */
    private void refreshEntity(Context context, String entity) {
        Intent refreshIntent = new Intent(REFRESH_INTENT);
        refreshIntent.putExtra(EXTRA_ENTITY, entity);
        context.sendBroadcast(refreshIntent);
    }

    public void manageNotificationMessage(Context context, Map<String, String> payloadMap, NotificationListener
            notificationListener) {

        // A payload with no "t" makes parseLong throw NumberFormatException, so type stays
        // UNDEFINED. A code outside the enum gives null, and then nothing below runs.
        String typeString = payloadMap.get(NOTIFICATION_INTENT_TYPE_KEY);

        GCM1APP8IntentType type = GCM1APP8IntentType.UNDEFINED;
        try {
            type = GCM1APP8IntentType.fromCode(Long.parseLong(typeString));
        } catch (NumberFormatException e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        }

        // A missing or non-numeric "i" leaves notificationId null, which is forwarded to the
        // handlers as is.
        String idString = payloadMap.get(NOTIFICATION_TRANSACTION_ID_KEY);

        Long notificationId = null;
        try {
            notificationId = Long.parseLong(idString);
        } catch (NumberFormatException e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        }

        // Only a present status is parsed, so a missing "s" skips parsing and leaves the status
        // null without logging an error.
        String statusString = payloadMap.get(NOTIFICATION_TRANSACTION_STATUS_KEY);
        Long transactionStatus = null;
        if (statusString != null) {
            try {
                transactionStatus = Long.parseLong(statusString);
            } catch (NumberFormatException e) {
                Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
            }
        }

        try {
            // These overwrite the previous payload's title and message on every call, even when
            // the type later turns out to be null.
            this.title = payloadMap.get(NOTIFICATION_TITLE_KEY);
        } catch (Exception e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        }

        try {
            this.message = payloadMap.get(NOTIFICATION_MESSAGE_KEY);
        } catch (Exception e) {
            Log.d("DEMOPAY-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + e.getMessage());
        }

        // Resource ids are resolved only for a known type, right before dispatch, so every handler
        // reads ids that match this payload.
        if (type != null) {
            initializeNotificationMessage(context);
            switch (type) {
                case TRANSACTION:
                    manageTransactionNotificationMessage(context, notificationId, transactionStatus, notificationListener);
                    break;
                case LOYALTY:
                    manageLoyaltyNotificationMessage(context, notificationId, notificationListener);
                    break;
                case COUPON:
                    manageCouponNotificationMessage(context, notificationId, notificationListener);
                    break;
                case MDES_DEVICE:
                    manageDeviceMdesNotificationMessage(context, transactionStatus, notificationListener);
                    break;
                case MDES_CARD:
                    manageCardMdesNotificationMessage(context, notificationId, transactionStatus, notificationListener);
                    break;
                case CHANGE_DEVICE:
                    // Set Wallet status to inactive
                    Sparkling18Core.coreManager.preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(Sparkling18Core.coreManager.authenticationCore.getUserId()));
                    // The inactive status is stored under the current user id before the callback,
                    // so the callback already sees the stored change.
                    this.manageChangeDeviceNotificationMessage(notificationListener);
                    break;
                case UNDEFINED:
                default:
                    // DO NOTHING
                    break;
            }
        }
    }

    /**
     * Receives resolved resource ids rather than text, so the host app builds the notification
     * itself.
     */
    public interface Callback {
        void onTransactionNotificationMessage(int icon, int title, int message, Class
                intentClass, Long transactionId, TransactionStatus transactionStatus, boolean
                                                      toBeShown, NotificationListener
                                                      notificationListener);

        void onLoyaltyNotificationMessage(int icon, int title, int message, Long transactionId, boolean
                mainActivityVisible, NotificationListener notificationListener);

        void onCouponNotificationMessage(int icon, int title, int message, Long couponId, boolean
                mainActivityVisible, NotificationListener notificationListener);

        void onWalletNotificationMessage(int icon, Class intentClass, int title, NotificationListener
                notificationListener);

        void onDeviceChangeNotificationMessage(int icon, int title, int message, NotificationListener notificationListener);
    }

    /**
     * Codes 3 to 5 have no constant; UNDEFINED is the only constant fromCode can return for
     * unmatched input, and only if 99 is passed.
     */
    public enum GCM1APP8IntentType {
        TRANSACTION(0), LOYALTY(1), COUPON(2), MDES_DEVICE(6), MDES_CARD(7), CHANGE_DEVICE(8), UNDEFINED(99);

        final long id;

        GCM1APP8IntentType(long id) {
            this.id = id;
        }

        /**
         * Linear scan over all constants; returns null when no code matches, which callers must
         * handle alongside UNDEFINED.
         */
        public static GCM1APP8IntentType fromCode(long id) {
            for (GCM1APP8IntentType t : values()) {
                if (t.id == id) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Hands a built Notification back to whoever requested it.
     */
    public interface NotifyPushNotification {
        public void onNotificationBuilt(Notification notification);

    }

}
