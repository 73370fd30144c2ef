package it.galrivex.mobile.commonassets.ui.activity;

import android.os.Handler;
import android.os.Looper;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reloads the links that a CommonBaseActivity shows and that ask for it (a "refresh" property):
 * each is reloaded in the background, with the activity's refresh tag, once its delay has passed.
 * Pausing holds the refreshes, resuming schedules them again.
 */
public class LinksManager {

    private final CommonBaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled refreshes by href.
     */
    private final Map<String, Refresh> pending = new HashMap<>();
    /**
     * The self links of the entities shown, by href.
     */
    private final Map<String, ISirenLink> tracked = new HashMap<>();
    private boolean paused;

    public LinksManager(CommonBaseActivity activity) {
        this.activity = activity;
    }

    public void track(ISirenLink link, String href) {
        tracked.put(href, link);
    }

    public void scheduleRefresh(ISirenLink link, long delay, String href) {
        Refresh old = pending.remove(href);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Refresh refresh = new Refresh(link, delay, href);
        pending.put(href, refresh);
        if (!paused) {
            handler.postDelayed(refresh, delay);
        }
    }

    /**
     * A loaded entity takes its link out of the pending refreshes; it schedules a new one if it
     * still asks for it.
     */
    public void onResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
        INavigableEntity target = result.getRequest().getTarget();
        if (target != null) {
            drop(target.getHref());
        }
    }

    public void onError(INavigableEntity entity) {
        if (entity != null) {
            drop(entity.getHref());
        }
    }

    /**
     * The background queue is done: refreshes held while it ran start again.
     */
    public void onQueueCompleted() {
        if (!paused) {
            resume();
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        paused = false;
        handler.removeCallbacksAndMessages(null);
        for (Refresh refresh : pending.values()) {
            handler.postDelayed(refresh, refresh.delay);
        }
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        pending.clear();
    }

    public void reset() {
        cancelPending();
        tracked.clear();
    }

    void drop(String href) {
        Refresh refresh = pending.remove(href);
        if (refresh != null) {
            handler.removeCallbacks(refresh);
        }
    }

    private final class Refresh implements Runnable {
        final ISirenLink link;
        final long delay;
        final String href;

        Refresh(ISirenLink link, long delay, String href) {
            this.link = link;
            this.delay = delay;
            this.href = href;
        }

        @Override
        public void run() {
            pending.remove(href);
            // A link no longer shown is not reloaded.
            if (tracked.containsKey(href)) {
                activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(link)
                        .setStrategy(INavigableEntity.Strategy.UPDATE_CACHE).setKind(activity.getRefreshTag()).build());
            }
        }
    }
}
