/*
 * Sugar ORM entity storing one notification received from the server, keyed by a unique
 * notification identifier and tied to a list through listID. fromServerNotification copies each
 * field from a NotificationData and converts its boolean read state into the integer 1 or 0. The
 * remaining members are plain accessors; getNotificationID and setNotificationID read and write
 * the field notifID.
 */
package it.galrivex.mobile.shoppinglist.db;

import com.orm.dsl.Table;
import com.orm.dsl.Unique;

import it.galrivex.mobile.shoppinglist.model.NotificationData;

@Table
public class ShoppingListNotification {

	/**
	 * Unique constraint on notifID, so the table keeps at most one row per notification
	 * identifier.
	 */
	@Unique
	String notifID;
	String listID;
	String title;
	String content;
	Integer typeID;
	String imageURL;
	String creationDate;
	/**
	 * Read state stored as 1 or 0 rather than a boolean.
	 */
	Integer read;

	/**
	 * Row id used by the ORM; only a getter is exposed here.
	 */
	private Long id;

	public String getContent() {
		return this.content;
	}

	public String getCreationDate() {
		return this.creationDate;
	}

	public Long getId() {
		return this.id;
	}

	public String getImageURL() {
		return this.imageURL;
	}

	public String getListID() {
		return this.listID;
	}

	public String getNotificationID() {
		return this.notifID;
	}

	public Integer getRead() {
		return this.read;
	}

	public String getTitle() {
		return this.title;
	}

	public Integer getTypeID() {
		return this.typeID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setListID(String listID) {
		this.listID = listID;
	}

	public void setNotificationID(String notificationID) {
		this.notifID = notificationID;
	}

	public void setRead(Integer read) {
		this.read = read;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeID(Integer typeID) {
		this.typeID = typeID;
	}

	public static ShoppingListNotification fromServerNotification(NotificationData serverNotification) {
		ShoppingListNotification notification = new ShoppingListNotification();
		notification.setNotificationID(serverNotification.getNotificationID());
		notification.setTitle(serverNotification.getTitle());
		notification.setListID(serverNotification.getListID());
		notification.setContent(serverNotification.getContent());
		notification.setTypeID(serverNotification.getTypeID());
		notification.setImageURL(serverNotification.getImageURL());
		notification.setCreationDate(serverNotification.getCreationDate());
		// isRead true maps to 1 and false to 0; fromServerNotification writes no other value.
		if (serverNotification.isRead())
			notification.setRead(1);
		else
			notification.setRead(0);
		return notification;
	}
}
