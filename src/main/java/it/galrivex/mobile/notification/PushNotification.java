/*
 * Holds one push message in one of two shapes and converts it to and from a raw key-value map.
 * fromPushData checks Target first: a non-blank Target gives the link shape (Link, title, _r).
 * Otherwise a non-blank alert gives the payment shape (href plus payment, hash and transaction
 * keys). Otherwise it returns null. Each constructor sets the other shape's fields to null. href
 * and handled stay mutable so later handling can rewrite the link and mark the message handled,
 * and toMap writes every field back out.
 */
package it.galrivex.mobile.notification;

import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PushNotification implements NotificationBuilder.NotificationData {

	/**
	 * Public and mutable. openNotificationLink reads it to choose between direct navigation and
	 * navigation through the cache.
	 */
	public boolean handled;

	public final String notificationId;
	public final String alert;
	public final String title;
	public final String target;
	public final String extraData;
	public final String paymentPending;
	public final String token;

	public String href;
	public final String payment;
	public final String hashFidaty;
	public final String hashCF;
	public final String transactionId;
	public final String phone;
	public final String transactionFailed;

	public static PushNotification create(String notificationId, String alert, String target, String href, String title, String extraData) {
		// Blank ids, including null and whitespace, are replaced by System.nanoTime as decimal
		// text. The arguments are then passed in the constructor's order (id, alert, title, href,
		// target, extraData), which differs from this method's own order.
		final String id = StringUtils.isBlank(notificationId) ? Long.toString(System.nanoTime()) : notificationId;
		return new PushNotification(id, alert, title, href, target, extraData);
	}
	
	public static PushNotification fromPushData(Map pushData) {
		final String alert = (String) pushData.get("alert");
		// Target is capitalised and is checked before alert. A map with both a non-blank Target
		// and an alert therefore takes the link shape, and its payment keys are ignored.
		final String target = (String) pushData.get("Target");
		if (!StringUtils.isBlank(target)) {
			final String notificationId = resolveNotificationId(pushData);
			final String href = (String) pushData.get("Link");
			final String title = (String) pushData.get("title");
			final String extraData = (String) pushData.get("_r");
			return new PushNotification(notificationId, alert, title, href, target, extraData);

		}
		else if (!StringUtils.isBlank(alert)) {
			final String notificationId = resolveNotificationId(pushData);
			final String href = (String) pushData.get("href");
			final String title = (String) pushData.get("title");
			final String payment = (String) pushData.get("payment");
			final String paymentPending = (String) pushData.get("paymentPending");
			final String hashCF = (String) pushData.get("hashCF");
			final String hashFidaty = (String) pushData.get("hashFidaty");
			final String phone = (String) pushData.get("phone");
			final String token = (String) pushData.get("token");
			final String transactionId = (String) pushData.get("transactionId");
			final String transactionFailed = (String) pushData.get("transactionFailed");
		
			return new PushNotification(notificationId, alert, title, href, payment, paymentPending, hashFidaty, hashCF, phone, 
					token, transactionId, transactionFailed);

		}
		// Reached when both Target and alert are blank or missing, so callers must handle a null
		// result.
		return null;
	}
	
	public static String resolveNotificationId(Map pushData) {
		// The fallback id is computed on every call, even when the map has its own. Only null is
		// replaced here, so an empty string id is kept, unlike in create. The value must be a
		// String or the cast throws ClassCastException.
		final String notificationId = Long.toString(System.nanoTime());
		return pushData.containsKey("notificationId") 
				&& pushData.get("notificationId") != null 
					? (String) pushData.get("notificationId") 
							: notificationId;
	}

	public PushNotification(String notificationId, String alert, String title, String href, String target, String extraData) {
		this.alert = alert;
		this.title = title;
		this.href = href;
		this.target = target;

		paymentPending = null;
		payment = null;
		hashFidaty = null;
		hashCF = null;
		phone = null;
		token = null;
		transactionId = null;
		transactionFailed = null;

		this.notificationId = notificationId;
		this.extraData = extraData;
	}

	public PushNotification(String notificationId, String alert, String title, String href, String payment, String paymentPending,
			String hashFidaty, String hashCF, String phone, String token, String transactionId, String transactionFailed) {
		this.notificationId = notificationId;
		this.alert = alert;
		this.title = title;
		this.href = href;
		this.payment = payment;
		this.paymentPending = paymentPending;
		this.hashFidaty = hashFidaty;
		this.hashCF = hashCF;
		this.phone = phone;
		this.token = token;
		this.transactionId = transactionId;
		this.transactionFailed = transactionFailed;

		target = null;
		extraData = null;
	}
	
	@Override
	public String getNotificationId() {
		return notificationId;
	}
	
	@Override
	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public String getAlert() {
		return alert;
	}

	public String getHashCF() {
		return hashCF;
	}

	public String getHashFidaty() {
		return hashFidaty;
	}

	public String getHref() {
		return href;
	}

	public String getTransactionFailed() {
		return transactionFailed;
	}

	public int notificationHash() {
		// create and fromPushData always fill in an id, so instances built by them never have a
		// null id here. The public constructors accept null, and calling this on such an instance
		// throws NullPointerException.
		return notificationId.hashCode();
	}

	public String getPayment() {
		return payment;
	}

	public String getPaymentPending() {
		return paymentPending;
	}

	public String getPhone() {
		return phone;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHref(String href) {
		this.href = href;
	}
	
	public HashMap toMap() {
		HashMap<String, String> propertiesMap = new HashMap<>();
		propertiesMap.put("notificationId", getNotificationId());
		propertiesMap.put("alert", getAlert());
		propertiesMap.put("title", getTitle());
		propertiesMap.put("href", getHref());
		propertiesMap.put("payment", getPayment());
		propertiesMap.put("paymentPending", getPaymentPending());
		propertiesMap.put("hashCF", getHashCF());
		propertiesMap.put("hashFidaty", getHashFidaty());
		propertiesMap.put("phone", getPhone());
		propertiesMap.put("token", getToken());
		propertiesMap.put("transactionId", getTransactionId());
		propertiesMap.put("transactionFailed", getTransactionFailed());

		// Target and Link repeat target and href under the capitalised keys that the link branch
		// of fromPushData reads. The href is therefore present under both spellings, whichever
		// branch reads the map back.
		propertiesMap.put("Target", getTarget());
		propertiesMap.put("Link", getHref());

		return propertiesMap;
	}

}
