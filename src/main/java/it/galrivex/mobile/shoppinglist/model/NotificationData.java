/*
 * Holds one notification about a shared list, built from the server's JSON by fromJson or from a
 * locally stored ShoppingListNotification by fromNotification. The fields are private and have no
 * setters, so the getters expose them unchanged.
 */
package it.galrivex.mobile.shoppinglist.model;

import it.galrivex.mobile.shoppinglist.db.ShoppingListNotification;

import org.json.JSONObject;

/**
 * A notification about a shared list, as the server sends it and as the notifications screen
 * shows it.
 */
public class NotificationData {

	private String notificationID;
	private String listID;
	private String title;
	private String content;
	private Integer typeID;
	private String imageURL;
	private String creationDate;
	private boolean read;

	public static NotificationData fromJson(JSONObject obj) {
		NotificationData data = new NotificationData();
		data.notificationID = obj.optString("notificationID");
		data.listID = obj.optString("listID");
		data.title = obj.optString("title");
		data.content = obj.optString("content");
		// optInt gives 0 for a missing or non-numeric typeID; optString gives an empty string for
		// a missing text key, and optBoolean gives false for a missing read flag.
		data.typeID = obj.optInt("typeID");
		data.imageURL = obj.optString("imageURL");
		data.creationDate = obj.optString("creationDate");
		data.read = obj.optBoolean("read");
		return data;
	}

	public static NotificationData fromNotification(ShoppingListNotification notification) {
		NotificationData data = new NotificationData();
		data.notificationID = notification.getNotificationID();
		data.listID = notification.getListID();
		data.title = notification.getTitle();
		data.content = notification.getContent();
		data.typeID = notification.getTypeID();
		data.imageURL = notification.getImageURL();
		data.creationDate = notification.getCreationDate();
		// The stored read flag is an Integer: only 1 counts as read, and null or any other value
		// gives false.
		data.read = notification.getRead() != null && notification.getRead() == 1;
		return data;
	}

	/**
	 * Returns the same value as getNotificationID.
	 */
	public String getId() {
		return notificationID;
	}

	public String getNotificationID() {
		return notificationID;
	}

	public String getListID() {
		return listID;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Integer getTypeID() {
		return typeID;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public boolean isRead() {
		return read;
	}
}
