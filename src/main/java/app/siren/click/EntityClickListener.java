/*
 * Decides where a tap on an entity leads. resolveTarget may swap the entity for a link, based on a
 * stored preference. onClick then navigates through a new LinkNavigator when the target is a link,
 * or otherwise through the EntityNavigator built in the constructor. Both paths get the same cache
 * policy and options map.
 */
package app.siren.click;

import android.view.View;

import app.res.SecurePreferences;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.ListUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.Collections;
import java.util.Map;

public class EntityClickListener implements View.OnClickListener {

    public final SirenEntity entity;
    public final BaseSirenActivity activity;
    public final EntityNavigator navigator;
    public final Map<String, String> params;
    public final SirenLinkLike.CachePolicy strategy;
    public final SecurePreferences preferences;

    public EntityClickListener(BaseSirenActivity activity, SirenEntity entity, SirenLinkLike.CachePolicy strategy, SecurePreferences preferences) {
        this(activity, entity, strategy, Collections.emptyMap(), preferences);
    }

    public EntityClickListener(BaseSirenActivity activity, SirenEntity entity, SirenLinkLike.CachePolicy strategy, Map<String, String> params, SecurePreferences preferences) {
        this.navigator = new EntityNavigator(activity, entity, strategy);
        this.params = params;
        this.entity = entity;
        this.activity = activity;
        this.strategy = strategy;
        this.preferences = preferences;
    }

    // inside a "fakeNavigation" parent whose condition flag is set, navigate to the parent's first link instead
    public final SirenNode resolveTarget(SirenEntity e) {
        SirenNode target = e;
        // The parent is cast to SirenEntity and used at once, so every entity handled here needs a
        // SirenEntity parent.
        SirenEntity parent = (SirenEntity) e.getParent();
        if (parent.getClassType().contains("fakeNavigation")) {
            String conditionId = parent.getProperties().get("conditionId");
            if (!StringUtils.isBlank(conditionId)) {
                // The match is exact and case-sensitive, and a missing key reads as "false". For
                // example, a stored "true" under the conditionId switches to the parent's first
                // link, while "TRUE" or no entry keeps the entity.
                if ("true".equals(preferences.getString(conditionId, "false"))) {
                    target = (SirenNode) ListUtils.first(parent.getLinks());
                }
            }
        }
        return target;
    }

    @Override
    public void onClick(View v) {
        SirenNode target = resolveTarget(entity);
        // Any result that is not a SirenLink falls back to the entity navigator. That covers the
        // entity itself and a null from the first-link lookup.
        if (target instanceof SirenLink) {
            new LinkNavigator(activity, (SirenLink)target, strategy).navigate(v, params);
        } else {
            navigator.navigate(v, params);
        }
    }
}
