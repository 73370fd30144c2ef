/*
 * Declares the one operation that moves the app into a section, given a context, a resolved
 * navigation target, the entity, its link and a raw argument map.
 */
package app.navigation2;

import app.navigation.NavigationResolver;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

import java.util.Map;

public interface SectionTransition {
    void perform(
            Context context,
            NavigationResolver.NavigationTarget target,
            SirenEntity entity,
            SirenLinkLike linkLike,
            Map arguments);
}
