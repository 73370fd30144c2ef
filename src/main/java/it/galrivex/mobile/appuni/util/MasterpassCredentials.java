package it.galrivex.mobile.appuni.util;

import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Map;

/**
 * A push message with an alert: its text, the link or destination it opens, and the marketing
 * target. Shopping-list events carry no alert and are not read as one.
 */
public class MasterpassCredentials implements NotificationBuilder.Payload {

    private final String id;
    private final String alert;
    private final String title;
    private final String message;
    private final String destination;
    private final String target;
    private final String link;
    private boolean inApp;

    public MasterpassCredentials(String id, String alert, String title, String message, String destination,
                                 String target, String link) {
        this.id = id;
        this.alert = alert;
        this.title = title;
        this.message = message;
        this.destination = destination;
        this.target = target;
        this.link = link;
    }

    /**
     * Null unless "alert" is non-blank. Without "notificationId" the id is the current nanoTime;
     * without "message" the alert is the text.
     */
    public static MasterpassCredentials fromMap(Map<String, String> data) {
        String alert = data.get("alert");
        if (StringUtils.isBlank(alert)) {
            return null;
        }
        String id = data.get("notificationId");
        if (StringUtils.isBlank(id)) {
            id = Long.toString(System.nanoTime());
        }
        String message = data.get("message");
        return new MasterpassCredentials(id, alert, data.get("title"), StringUtils.isBlank(message) ? alert : message,
                data.get("destination"), data.get("Target"), data.get("Link"));
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The system notification's id: one message id gives one notification.
     */
    public int getNotificationId() {
        return id.hashCode();
    }

    public String getAlert() {
        return alert;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDestination() {
        return destination;
    }

    public String getTarget() {
        return target;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void setInApp(boolean inApp) {
        this.inApp = inApp;
    }
}
