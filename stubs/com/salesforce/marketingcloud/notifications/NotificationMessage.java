package com.salesforce.marketingcloud.notifications;

import java.util.Map;

/**
 * Stand-in for the marketing-cloud SDK's notification message (the SDK is not served): the
 * fields of one message that the SDK reports opens for.
 */
public final class NotificationMessage {

    public enum Sound { DEFAULT, CUSTOM, NONE }

    public enum Type { OTHER, CLOUD_PAGE, OPEN_DIRECT }

    public enum Trigger { PUSH, GEOFENCE, BEACON }

    public final String id;
    public final String alert;
    public final String title;
    public final String url;
    public final Type type;
    public final Trigger trigger;
    public final Map<String, String> customKeys;
    public final int notificationId;

    /**
     * Keeps eight of its seventeen arguments; sound, subtitle, media and payload are dropped,
     * though the SDK's message carries them.
     */
    public NotificationMessage(String id, String alert, String sound, String message, Sound soundType, String mediaUrl,
                               String title, String subtitle, Type type, Trigger trigger, String url, String mediaAltText,
                               String custom, Map<String, String> customKeys, String regionId, Map<String, String> payload,
                               int notificationId) {
        this.id = id;
        this.alert = alert;
        this.title = title;
        this.url = url;
        this.type = type;
        this.trigger = trigger;
        this.customKeys = customKeys;
        this.notificationId = notificationId;
    }
}
