/*
 * Turns a notification's target and href into a SirenEntityVisitor, a deferred action that runs
 * only when the visitor is invoked. resolveAction picks one of three actions: a modal in-app page,
 * an external browser view, or a plain link navigation that first stores a fromNotification flag.
 * Each builder captures its inputs in a lambda; the entity passed in later is not read.
 */
package it.galrivex.mobile.notification;

import app.core.DataStore;
import app.res.ResourceIdsTertiary;
import app.session.EventTracker;
import app.siren.click.LinkNavigator;

import android.content.Intent;
import android.net.Uri;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;

import java.text.MessageFormat;
import java.util.Collections;

public class NotificationNavigator {

	public static SirenEntityVisitor resolveAction(AppBuildConfig environment, DataStore storage, BaseSirenActivity activity, String title,
			String target, String href, EventTracker dialogController) {
		SirenEntityVisitor action;
		// A null target and any unknown target both fall back to the plain link action. Only the
		// exact strings internalLink and externalLink change behaviour, since the target is not
		// trimmed or lower-cased.
		if (target == null) {
			action = buildLinkAction(environment, activity, storage, href);
		}
		else {
			switch (target) {
				case "internalLink":
					action = entity -> openModalLink(environment, activity, href, title, entity);
					break;
				case "externalLink":
					action = entity -> openExternalLink(href, activity, entity);
					break;
				default:
					action = buildLinkAction(environment, activity, storage, href);
			}
		}
		return action;
	}

	public static SirenEntityVisitor buildLinkAction(AppBuildConfig environment,
			BaseSirenActivity activity, DataStore storage, String href) {
		// href must be non-null. Any value starting with http, including https, is kept. A
		// relative path such as /offers becomes the base URL followed by /offers.
		if (!href.startsWith("http")) {
			href = environment.getBaseUrl() + href;
		}
		SirenLink link = SirenLink.Builder
				.newBuilder()
				.href(href)
				.build();
		LinkNavigator linkNavigator = new LinkNavigator(activity, link);
		return entity -> markFromNotification(storage, linkNavigator, entity);
	}

	public static void openModalLink(AppBuildConfig environment, BaseSirenActivity activity, String link, String title, SirenEntity entity) {
		// The resource format receives the base URL, and then href and title are appended as query
		// parameters. Uri.encode escapes characters such as & and =, so a link that carries its
		// own query string stays a single parameter value.
		String modalLink = String.format(activity.getResources().getString(ResourceIdsTertiary.internalLinkUrlFormat), environment.getBaseUrl())
				+ MessageFormat.format("?href={0}&title={1}", Uri.encode(link), Uri.encode(title));
		SirenLink sirenLink = SirenLink.Builder.newBuilder().href(modalLink).strategy(SirenLinkLike.CachePolicy.BYPASS_CACHE.toString())
				.addRel(SirenNode.NavigationType.modal.name()).build();
		SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create().setNode(sirenLink).setTag(activity.getForegroundNavigationTag())
				.setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE).build();
		activity.getSirenNavigator().navigate(request);
	}

	public static void openExternalLink(String link, BaseSirenActivity activity, SirenEntity entity) {
		Uri uri = Uri.parse(link);

		Intent intent = new Intent();
		// setDataAndType replaces the data set just before it and adds the text/html type.
		intent.setAction(Intent.ACTION_VIEW).setData(uri).setDataAndType(uri, "text/html");
		activity.startActivity(intent);
	}

	public static void markFromNotification(DataStore storage, LinkNavigator linkNavigator, SirenEntity entity) {
		// The flag is stored before navigation starts, so it is already set once navigating
		// begins.
		storage.putBoolean("fromNotification", true);
		linkNavigator.navigate(null, Collections.emptyMap());
	}
}
