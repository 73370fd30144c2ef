/*
 * Keeps at most one ScheduledLoad per href and runs them on a Handler bound to the main looper. A
 * run sends a navigation request through the activity's navigator and marks the href pending.
 * onLinkResolved then either reposts the task after its maxAge, so the link reloads periodically,
 * or delivers it, which drops the task and invalidates the cached link. The scheduler starts
 * paused, so resume() or resumeAll() must be called before any request is sent; while paused,
 * tasks repost themselves every RETRY_DELAY.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import app.navigation.NavigatorContract;

import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A container of scheduled link resolving tasks.
 */
public class LinkScheduler {


	/* static fields */

	public static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(1);

	/**
	 * Used by refresh() to push a task's next run five seconds out.
	 */
	public static final long TIMEOUT_DELAY = TimeUnit.SECONDS.toMillis(5);


	/* instance fields */

	public final BaseSirenActivity activity;

	public final NavigatorContract navigator;

	public Handler handler;

	/**
	 * Keyed by href. An entry outlives its request so the task can run again after maxAge, and it
	 * is removed only by deliver() or clearAll().
	 */
	public Map<String, ScheduledLoad> scheduledTasks;

	/**
	 * Hrefs with a request in flight; run() skips these, so one href never has two concurrent
	 * requests from this scheduler.
	 */
	public Set<String> pendingHrefs;

	public boolean paused;


	/* constructors */

	public LinkScheduler(final BaseSirenActivity activity) {
		this.activity = activity;
		this.navigator = activity.getSirenNavigator();
		handler = new Handler(Looper.getMainLooper());
		scheduledTasks = new ArrayMap<String, ScheduledLoad>();
		pendingHrefs = new ArraySet<String>();
		paused = true;
	}


	/* public methods */

	public void scheduleDefault(final SirenLink node, final long maxage, final String tag) {
		schedule(node, SirenLinkLike.CachePolicy.CONDITIONAL_TIME_CACHE, maxage, tag);
	}

	public void schedule(final SirenLink node, final SirenLinkLike.CachePolicy cachePolicy, final long maxage, final String tag) {
		scheduleLoad(node, cachePolicy, maxage, tag, false);
	}

	public void scheduleLoad(final SirenLink node, final SirenLinkLike.CachePolicy cachePolicy, final long maxage, final String tag, final boolean force) {
		final String href = node.getHref();
		// A blank href is ignored, and an href already scheduled is ignored unless force is set.
		// With force, deliver() first removes the old task and invalidates the cache before the
		// new task replaces it.
		if (!StringUtils.isBlank(href) && (force || !scheduledTasks.containsKey(href))) {
			final ScheduledLoad task = new ScheduledLoad(node, cachePolicy, tag, maxage);
			if (force) {
				deliver(node, node.getHref());
			}
			scheduledTasks.put(href, task);
			handler.post(task);
		}
	}

	public void cancelAll() {
		paused = true;
		// Drops every posted run, retries included, but keeps scheduledTasks so resumeAll() can
		// repost them.
		handler.removeCallbacksAndMessages(null);
		for (final String scheduledHref : scheduledTasks.keySet()) {
			navigator.cancelTag(scheduledHref);
			navigator.cancelTag(scheduledTasks.get(scheduledHref).tag);
		}
		pendingHrefs.clear();
	}

	public void clearAll() {
		cancelAll();
		scheduledTasks.clear();
	}

	public void refresh(final SirenLinkLike node) {
		if (node != null) {
			pendingHrefs.remove(node.getHref());
			final ScheduledLoad task = scheduledTasks.get(node.getHref());
			if (task != null) {
				handler.removeCallbacks(task);
				handler.postDelayed(task, TIMEOUT_DELAY);
			}
		}
	}

	public void onLinkResolved(final ISirenUseCasesExecutor.UseCaseResponse response) {
		final SirenLinkLike node = response.getRequest().getNode();
		pendingHrefs.remove(node.getHref());
		final ScheduledLoad task = scheduledTasks.get(node.getHref());
		if (task != null) {
			handler.removeCallbacks(task);
			// With maxAge 30000 the link is fetched again 30 s later; with 0 or less the task is
			// delivered and removed, so the load happens once.
			if (task.maxAge > 0) {
				handler.postDelayed(task, task.maxAge);
			} else {
				deliver(task.link, task.link.getHref());
			}
		}
	}

	public void suspend() {
		paused = true;
		// Unlike cancelAll(), this leaves posted runs and pendingHrefs in place, so runs that fire
		// meanwhile see paused and retry.
		for (final String scheduledHref : scheduledTasks.keySet()) {
			navigator.cancelTag(scheduledHref);
			navigator.cancelTag(scheduledTasks.get(scheduledHref).tag);
		}
	}

	public void deliver(final SirenLink link, final String href) {
		navigator.cancelTag(link.getHref());
		final ScheduledLoad task = scheduledTasks.remove(href);
		if (task != null) {
			// The task's own tag is cancelled only while its load is in flight: a resolved link's
			// tag may be shared with the loads of other links.
			if (pendingHrefs.remove(task.link.getHref())) {
				navigator.cancelTag(task.tag);
			}
			handler.removeCallbacks(task);
		}
		activity.getSirenCache().invalidate(link);
	}

	public void resume() {
		/* resume pending tasks */
		if (paused) {
			// Only hrefs whose requests were cut off are reposted; removeCallbacks first keeps a
			// task from being queued twice.
			final Iterator<String> hrefs = pendingHrefs.iterator();
			while (hrefs.hasNext()) {
				final String href = hrefs.next();
				final ScheduledLoad task = scheduledTasks.get(href);
				if (task != null) {
					handler.removeCallbacks(task);
					handler.post(task);
				}
			}
			pendingHrefs.clear();
		}
		paused = false;
	}

	public void resumeAll() {
		/* repost all scheduled tasks */
		if (paused) {
			paused = false;
			for (final Runnable task : scheduledTasks.values()) {
				handler.removeCallbacks(task);
				handler.post(task);
			}
		}
	}


	public class ScheduledLoad implements Runnable {
		public final SirenLink link;
		public final String tag;
		public final long maxAge;
		public final SirenLinkLike.CachePolicy cacheStrategy;

		public ScheduledLoad(final SirenLink link, final SirenLinkLike.CachePolicy cacheStrategy, final String tag, final long maxAge) {
			this.link = link;
			this.tag = tag;
			this.maxAge = maxAge;
			this.cacheStrategy = cacheStrategy;
		}

		@Override
		public void run() {
			final String href = link.getHref();
			// A task removed by deliver() or clearAll() may still be queued; this check makes such
			// a run do nothing.
			if (scheduledTasks.containsKey(href)) {
				if (paused) {
					/* reschedule because paused */
					handler.removeCallbacks(this);
					handler.postDelayed(this, RETRY_DELAY);
				} else if (!pendingHrefs.contains(href)) {
					pendingHrefs.add(href);
					final SimpleNavigationRequest navigationRequest =
							SimpleNavigationRequest.Builder.create()
									.setNode(link)
									.setCacheStrategy(SirenNavigationUtils.parseCacheStrategy(link, cacheStrategy))
									.setTag(tag)
									.build();
					activity.getSirenNavigator().navigate(navigationRequest);
				}
			}
		}
	}

}
