/*
 * Reacts to events delivered through the StubSirenCallback base. Push notifications become dialogs
 * or link navigation, and shopping list sync events go to the product list fragment when it is on
 * top. For a notification, onEvent first rewrites payment hrefs with normalizePaymentUrl. It then
 * branches on whether a fragment dialog is showing, whether payment and href are set, and whether
 * all five payment fields are present. Dialogs go through showDialog to the EventTracker, with
 * actions built by NotificationNavigator. Payment links open as modals through the activity's
 * navigator or its cache.
 */
package it.galrivex.mobile.notification;

import app.core.DataStore;
import app.res.ResourceIdsTertiary;
import app.res.SecurePreferences;
import app.session.EventTracker;

import android.net.Uri;

import it.galrivex.mobile.appuni.util.ShoppinglistEvent;
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListFragment;

import java.text.MessageFormat;

import logging.Logger2;

public class PushNotificationHandler extends StubSirenCallback {

	public BaseSirenActivity activity;
	public final DialogBuilder sharedConfig;
	public final NotificationBuilder fallbackHandler;
	public final SecurePreferences resourceProvider;
	public DataStore eventTracker;
	public AppBuildConfig environment;
	public EventTracker dialogController;

	public PushNotificationHandler(BaseSirenActivity activity, DialogBuilder sharedConfig, NotificationBuilder fallbackHandler, SecurePreferences resourceProvider,
			DataStore eventTracker, AppBuildConfig environment, EventTracker sirenDialogBuilderActionsHandler
			) {
		super(true);
		this.activity = activity;
		this.sharedConfig = sharedConfig;
		this.fallbackHandler = fallbackHandler;
		this.resourceProvider = resourceProvider;
		this.eventTracker = eventTracker;
		this.environment = environment;
		this.dialogController = sirenDialogBuilderActionsHandler;
	}
	
	public final void showLinkDialog(String message, String href, String title, String target) {
		// The action is only built here and runs when the dialog confirms it. The buttons are the
		// platform OK label and the resource cancel label.
		SirenEntityVisitor action = NotificationNavigator.resolveAction(environment, eventTracker, activity, title, target, href, dialogController);
		String confirm = activity.getResources().getString(android.R.string.ok);
		String cancel = activity.getResources().getString(ResourceIdsTertiary.dialogCancel);
		showDialog(title, message, confirm, action, cancel);
	}
	
	public final void showDialog(String title, String message, String confirm, SirenEntityVisitor action, String cancel) {
			// All dialog display is delegated to trackLink.
			dialogController.trackLink(title, message, confirm, action, cancel);
	}

	@Override
	public void onEvent(Object event) {
		Logger2.log("Push notification event: onEvent");
		// The base handler receives every event first, including events this method then ignores.
		super.onEvent(event);
		if (event instanceof PushNotification) {
			PushNotification notification = (PushNotification) event;
			// The same instance is mutated and returned, so every branch below reads the
			// normalized href.
			notification = normalizePaymentUrl(activity, notification);

			// The two branches test the fields in different orders. Example: a notification with
			// href, payment and all five hash fields opens the link when no dialog is showing.
			// When a dialog is showing, the same notification only reaches
			// showMasterpassNotification.
			if (activity.isTopFragmentDialogShowing()) {
				if (notification.getPayment() != null) {
					// The showing dialog is dismissed only for payment notifications. Other
					// notifications go to fallbackHandler and leave it open.
					activity.dismissTopFragmentDialog();
					if (hasAllPaymentFields(notification)) {
						showMasterpassNotification(notification);
					}
					else if (notification.getHref() != null) {
						Logger2.log("Payment Push Notification received %s", notification.getHref());
						showPaymentNotification(notification);
					}
					else {
						Logger2.log("Push Notification received: %s", notification.getAlert());
						showSimpleDialog(notification.getAlert(), notification.getTitle());
					}
				}
				else {
					fallbackHandler.show(notification);
				}
			}
			else {
				if (notification.getHref() != null) {
					Logger2.log("Payment Push Notification received %s", notification.getHref());
					if (notification.getPayment() != null) {
						showPaymentNotification(notification);
					}
					else {
						// A link without payment lets target pick the action. For example, an
						// externalLink target opens a browser view on confirm.
						showLinkDialog(notification.getAlert(), notification.getHref(), notification.getTitle(), notification.getTarget());
					}
				}
				else if (hasAllPaymentFields(notification)) {
					showMasterpassNotification(notification);
				}
				else {
					Logger2.log("Push Notification received: %s", notification.getAlert());
					showSimpleDialog(notification.getAlert(), notification.getTitle());
				}
			}
		}
		else if (event instanceof ShoppinglistEvent) {
			ShoppinglistEvent shoppinglistEvent = (ShoppinglistEvent) event;
			// Sync events are dropped when any other fragment is on top.
			if (activity.getTopFragment() instanceof ShoppingListProductListFragment)
				((ShoppingListProductListFragment) activity.getTopFragment()).onShoppingListSynced(shoppinglistEvent);
		}
	}

	public final void showMasterpassNotification(PushNotification notification) {
		// Logs the href; no dialog or navigation follows.
		Logger2.log("Masterpass Push Notification received %s", notification.getHref());
	}

	public final void showPaymentNotification(PushNotification notification) {
		openNotificationLink(notification);
	}

	public PushNotification normalizePaymentUrl(BaseSirenActivity activity, PushNotification notification) {
		String url = notification.getHref();
		// Example: an href ending in
		// imhotep20/services/auth/payments/prepare-payment?transactionId=42 becomes the
		// paymentTransactionBaseUrl string followed by /42. A prepare-payment URL without a
		// transactionId matches no branch and is kept. Completed and failed payments map to fixed
		// relative view paths.
		if (url != null && url.contains("imhotep20")) {
			String transactionId = Uri.parse(url).getQueryParameter("transactionId");
			if (url.contains("imhotep20/services/auth/payments/prepare-payment") && transactionId != null)
				url = activity.getString(ResourceIdsTertiary.paymentTransactionBaseUrl) + MessageFormat.format("/{0}", transactionId);
			else if (url.contains("/imhotep20/services/auth/payments/completed-payment"))
				url = "/auth/payments/views/success";
			else if (url.contains("/imhotep20/services/auth/payments/completedko-payment"))
				url = "/auth/payments/views/failure";
		}
		// The href is written back even when unchanged, and a null href stays null.
		notification.setHref(url);
		return notification;
	}

	public final boolean hasAllPaymentFields(PushNotification notification) {
		// Only these five fields are tested, not payment itself. Link-shaped notifications hold
		// null in all five, so they fail this test.
		return !StringUtils.isBlank(notification.getHashCF()) &&
				!StringUtils.isBlank(notification.getHashFidaty()) &&
				!StringUtils.isBlank(notification.getPhone()) &&
				!StringUtils.isBlank(notification.getToken()) &&
				!StringUtils.isBlank(notification.getTransactionId());
	}

	public final void openNotificationLink(PushNotification notification) {
		String notificationLink = notification.getHref();
		// Navigates directly only when the cache has no request left on its stack and the
		// notification is marked handled. Otherwise the cache opens the link itself. Both paths
		// open the link as a modal and bypass the cache.
		if (activity.getSirenCache().isRequestStackEmpty() && notification.isHandled()) {
			SirenLink link = SirenLink.Builder.newBuilder().href(notificationLink).addRel(SirenNode.NavigationType.modal.name()).build();
			SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create().setNode(link).setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
					.setTag(activity.getForegroundNavigationTag()).build();
			activity.getSirenNavigator().navigate(request);
		}
		else {
			SirenLink sirenLink = SirenLink.Builder.newBuilder().href(notificationLink).addRel(SirenNode.NavigationType.modal.name()).build();
			activity.getSirenCache().navigateToLink(sirenLink, SirenLinkLike.CachePolicy.BYPASS_CACHE, activity.getForegroundNavigationTag());
		}
	}

	public final void showSimpleDialog(String alert, String title) {
		String defaultCta = activity.getResources().getString(android.R.string.ok);
		// The arguments are reordered to match showDialog's title-then-message order. No action
		// and no cancel label are passed.
		showDialog(title, alert, defaultCta, null, null);
	}
}
