/*
 * Drives navigation at app start from the entities it is handed. A startup child supplies a first
 * URL to open and a follow-up URL, which is held until an entity of class "home" arrives. Both go
 * through navigate. navigate cancels the root-tagged request and sends one request under the
 * activity's foreground tag, with the streamed links attached.
 */
package app.navigation;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.StringUtils;
import logging.Logger2;

import java.util.List;

public class StartupNavigationHandler implements StartupListener {

    /**
     * Set from the startup child's nextUrl and cleared once used; it persists between handle
     * calls.
     */
    public String pendingNextUrl = null;
    public AppBuildConfig config;
    public BaseSirenActivity activity;
    public NavigatorContract navigator;

    public StartupNavigationHandler(BaseSirenActivity activity, AppBuildConfig appConfig, NavigatorContract navigator) {
        config = appConfig;
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * The link carries the BYPASS_CACHE class type, while navigate sets its own cache strategy on
     * the request.
     */
    public final SirenLink createLink(String url, String rel) {
        return SirenLink.Builder.newBuilder()
                .href(url)
                .addRel(rel)
                .addClassType(SirenLinkLike.CachePolicy.BYPASS_CACHE.name())
                .build();
    }

    public final void navigate(SirenLink currentLink, SirenLinkLike.CachePolicy cachePolicy, List extraSirenLinks) {
        navigator.cancelTag("root-siren-request-tag");

        SimpleNavigationRequest.Builder builder = SimpleNavigationRequest.Builder.create()
                .setNode(currentLink)
                .setCacheStrategy(cachePolicy)
                .setTag(activity.getForegroundNavigationTag())
                .setResetOnSuccess(false);

        // Extra links go on the request as an option only when given; null adds nothing.
        if (extraSirenLinks != null) {
            builder.addOption("LINKS_TO_NAVIGATE_SEQUENTIALLY", extraSirenLinks);
        }

        SimpleNavigationRequest req = builder.build();
        navigator.navigate(req);
    }

    @Override
    public void handle(SirenEntity entity, List streamedLinks) {
        if (entity != null && entity.getChildByName("startup") != null) {
            String statupUrl = entity.getChildrenByName("startup", SirenEntity.class).getProperties().get("startupUrl");
            String nextUrl = entity.getChildrenByName("startup", SirenEntity.class).getProperties().get("nextUrl");
            // Example: with base URL B, startupUrl "/s" and nextUrl "/n", this opens B + "/s" with
            // rel start and keeps "/n"; a later home entity opens B + "/n" with rel next. The
            // strings are joined as they are, with no separator added.
            if (!StringUtils.isBlank(statupUrl)) {
                Logger2.info("Startup url: %s", statupUrl);
                SirenLink currentLink = createLink(config.getBaseUrl() + statupUrl, "start");
                navigate(currentLink, SirenLinkLike.CachePolicy.OFFLINE_CACHE, streamedLinks);
                // A null nextUrl leaves any earlier pending URL in place.
                if (nextUrl != null) {
                    this.pendingNextUrl = nextUrl;
                }
            }
        }
        // Checked after the startup branch, so one entity with both a startup child and class home
        // triggers two navigations in a row.
        if (entity != null && entity.getClassType().contains("home") && !StringUtils.isBlank(pendingNextUrl)) {
            SirenLink currentLink = createLink(config.getBaseUrl() + pendingNextUrl, "next");
            navigate(currentLink, SirenLinkLike.CachePolicy.OFFLINE_CACHE, streamedLinks);
            this.pendingNextUrl = null;
        }

    }

}
