/*
 * Shows an entity that is already loaded without going through the activity's Siren navigator. It
 * builds a request that points at the self link of the entity's root, signals the start of
 * navigation, and then hands the activity a response that carries the given entity directly. The
 * two-argument constructor sets the cache policy to CONDITIONAL_USE_CACHE.
 */
package app.siren.click;

import android.view.View;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.NavigationResponse;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.Map;

public class EntityNavigator {

    public final SirenEntity entity;
    public final BaseSirenActivity activity;
    public final SirenLinkLike.CachePolicy strategy;

    public EntityNavigator(BaseSirenActivity activity, SirenEntity entity) {
        this(activity, entity, SirenLinkLike.CachePolicy.CONDITIONAL_USE_CACHE);
    }

    public EntityNavigator(BaseSirenActivity activity, SirenEntity entity, SirenLinkLike.CachePolicy strategy) {
        this.activity = activity;
        this.entity = entity;
        this.strategy = strategy;
    }

    public void navigate(View v, Map<String, String> params) {
        // The self link is looked up on the root node, not on the entity itself. When the root is
        // not a SirenEntity, the request carries a null node.
        SirenNode node = SirenNavigationUtils.getRoot(entity);

        SirenLink self = null;
        if (node instanceof SirenEntity) {

            final SirenEntity target = (SirenEntity) node;

            self = SirenNavigationUtils.findSelfLink(target);
        }

        SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.Builder.create()
            .setTag(activity.getForegroundNavigationTag())
            .setNode(self)
            .setSkipCache(false)
            .setOptions(params)
            .setCacheStrategy(strategy)
            .build();

        // The response pairs the request with the entity held here, so the result is this entity
        // whatever the self link points to.
        NavigationResponse navigationResponse = new NavigationResponse(navigationRequest, entity);

        // onNavigationStart gets the same request that the response wraps, and it is called before
        // showResult.
        activity.onNavigationStart(navigationRequest);
        activity.showResult(navigationResponse);
    }
}
