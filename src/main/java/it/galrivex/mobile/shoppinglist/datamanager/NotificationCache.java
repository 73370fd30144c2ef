/*
 * Keeps two sets of notifications: those loaded from the database, keyed by notification id in
 * load order, and those of the server's latest answer. Once both are loaded through their start
 * and add calls, merge saves each server notification, deletes each stored one whose id the server
 * no longer sends, and makes the server's set, in the server's order, the local one. copyTo then
 * hands the local set out as NotificationData.
 */
package it.galrivex.mobile.shoppinglist.datamanager;

import com.orm.SugarRecord;

import it.galrivex.mobile.shoppinglist.db.ShoppingListNotification;
import it.galrivex.mobile.shoppinglist.model.NotificationData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notifications stored on this device and those of the server's last answer; merge makes the
 * server's the stored ones.
 */
public class NotificationCache {

	private final Map<String, ShoppingListNotification> notifications = new LinkedHashMap<>();
	private final List<NotificationData> serverNotifications = new ArrayList<>();

	public void startLocalLoad() {
		notifications.clear();
	}

	public void addLocalNotification(ShoppingListNotification notification) {
		// A notification whose id is already present replaces the earlier one but keeps the
		// earlier one's place in the order.
		notifications.put(notification.getNotificationID(), notification);
	}

	public void saveNotification(ShoppingListNotification notification) {
		SugarRecord.save(notification);
		addLocalNotification(notification);
	}

	public void rebuild() {
	}

	public void copyTo(List<NotificationData> out) {
		out.clear();
		for (ShoppingListNotification notification : notifications.values()) {
			out.add(NotificationData.fromNotification(notification));
		}
	}

	public void startServerLoad() {
		serverNotifications.clear();
	}

	public void addServerNotification(NotificationData data) {
		serverNotifications.add(data);
	}

	public void merge() {
		Map<String, ShoppingListNotification> merged = new LinkedHashMap<>();
		for (NotificationData data : serverNotifications) {
			ShoppingListNotification notification = ShoppingListNotification.fromServerNotification(data);
			SugarRecord.save(notification);
			merged.put(notification.getNotificationID(), notification);
		}
		// Deletion runs only after every server notification is saved, and only for ids missing
		// from the answer, so a notification the server still sends is never removed.
		for (ShoppingListNotification local : notifications.values()) {
			if (!merged.containsKey(local.getNotificationID())) {
				SugarRecord.delete(local);
			}
		}
		notifications.clear();
		// The local map now holds the saved server objects, so later copyTo calls show exactly the
		// server's answer.
		notifications.putAll(merged);
	}
}
