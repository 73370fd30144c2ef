/*
 * Navigates to a link through the activity's Siren navigator. Connectivity picks the cache policy,
 * the clicked view decides whether the request is persistent, and the link decides whether the
 * cache is skipped.
 */
package app.siren.click;

import android.view.View;

import logging.Logger2;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.activity.ViewAncestry;

import java.util.Map;

public class LinkNavigator {

    public final SirenLink link;
    public final BaseSirenActivity activity;
    public final SirenLinkLike.CachePolicy strategy;

    public LinkNavigator(BaseSirenActivity activity, SirenLink link) {
        this(activity, link, SirenLinkLike.CachePolicy.CONDITIONAL_USE_CACHE);
    }

    public LinkNavigator(BaseSirenActivity activity, SirenLink link, SirenLinkLike.CachePolicy strategy) {
        this.activity = activity;
        this.link = link;
        this.strategy = strategy;
    }

    /**
     * Online, parseCacheStrategy lets the link's own policy override the one given at
     * construction. Offline, the result is always USE_CACHE, whatever was configured.
     */
    public final SirenLinkLike.CachePolicy resolveStrategy(boolean isOnline) {
        return isOnline
            ? SirenNavigationUtils.parseCacheStrategy(link, strategy)
            : SirenLinkLike.CachePolicy.USE_CACHE;
    }

    public void navigate(View v, Map<String, String> params) {
        boolean online = activity.isConnected();
        // This local variable hides the field of the same name, and the request below uses this
        // resolved value.
        SirenLinkLike.CachePolicy strategy = resolveStrategy(online);

        Logger2.log("Using strategy %s", this.strategy);
        // A link that names a next state class forces the cache to be skipped. Persistence follows
        // whether the clicked view has an activity ancestor.
        final SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.Builder.create()
            .setNode(link)
            .setCacheStrategy(strategy)
            .setTag(activity.getForegroundNavigationTag())
            .setOptions(params)
            .setPersistent(ViewAncestry.hasActivityAncestor(v))
            .setSkipCache(link.getNextStateClass() != null)
            .build();

        activity.getSirenNavigator().navigate(navigationRequest);
    }
}
