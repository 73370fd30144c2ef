package it.galrivex.mobile.commonassets.util;

/**
 * Shows a push message as a system notification. Generation A hands it a Payload, generation B a
 * NotificationData; each implementation shows the kind its generation receives.
 */
public interface NotificationBuilder {

    /**
     * A push message of generation A.
     */
    interface Payload {
        String getId();

        /**
         * True when the message arrived while an activity was resumed.
         */
        void setInApp(boolean inApp);
    }

    /**
     * A push message of generation B.
     */
    interface NotificationData {
        String getNotificationId();

        void setHandled(boolean handled);
    }

    void showNotification(Payload message);

    default void show(NotificationData notification) {
    }
}
