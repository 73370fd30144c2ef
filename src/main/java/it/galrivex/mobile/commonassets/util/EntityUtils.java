/*
 * Reads update-related settings from a Siren entity's string properties and child nodes, and hands
 * an entity to an EntityUpdateListener either at once or after a short delay. Each property reader
 * looks up one fixed key, so a missing key gives null, an empty list, 0 or true depending on the
 * method. scheduleUpdate only defers notifyUpdate.
 */
package it.galrivex.mobile.commonassets.util;

import android.os.Handler;

import listener.EntityUpdateListener;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class EntityUtils
{

    public static void scheduleUpdate(final EntityUpdateListener listener,
            final SirenLinkLike currentLink,
            final SirenEntity entity)
    {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the callback runs about 100 ms later on that thread.
        new Handler().postDelayed(() -> notifyUpdate(listener, currentLink, entity), 100L);
    }

    public static List<String> getObservedKeys(SirenEntity entity)
    {
        String observed = entity.getProperties().get("observe");
        // Parts are not trimmed: "a, b" yields "a" and " b", and an empty value yields a list with
        // one empty string.
        return observed != null ? Arrays.asList(observed.split(",")) : Collections.emptyList();
    }

    public static String getPath(SirenNode entity)
    {
        if (entity instanceof SirenEntity)
        {
            return ((SirenEntity) entity).getProperties().get("path");
        }
        return null;
    }

    public static long getTimeIntervalMillis(SirenEntity entity)
    {
        // 0 is the default passed to ParseUtils for a missing or unparsable value.
        return ParseUtils.parseLong(entity.getProperties().get("timeIntervalInMillis"), 0L);
    }

    public static SirenLink getLiveLink(SirenEntity entity)
    {
        // A link already on the entity wins; liveUrl is read only when the entity has none, and a
        // blank liveUrl leaves the result null.
        SirenLink firstLink = ListUtils.getFirst(entity.getLinks());
        if (firstLink == null)
        {
            final String liveUrl = entity.getProperties().get("liveUrl");
            firstLink =
                    !StringUtils.isBlank(liveUrl) ? SirenLink.Builder.newBuilder()
                            .href(entity.getProperties().get("liveUrl"))
                            .addRel("update")
                            .addClassType("default")
                            .build() : firstLink;
        }
        return firstLink;
    }

    public static SirenEntity getUpdateConfiguration(SirenNode entity)
    {
        return entity.getChildrenByName("updateConfiguration", SirenEntity.class);
    }

    public static boolean isCatchAll(SirenNode entity)
    {
        if (entity instanceof SirenEntity)
        {
            // A missing property defaults to true, and any node that is not a SirenEntity also
            // counts as catch-all.
            return ParseUtils.parseBoolean(((SirenEntity) entity).getProperties().get("catchAll"), true);
        }
        return true;
    }

    public static boolean hasUpdateConfiguration(SirenNode entity)
    {
        return getUpdateConfiguration(entity) != null;
    }

    public static void notifyUpdate(EntityUpdateListener listener,
            SirenLinkLike currentLink,
            SirenEntity entity)
    {
        listener.loadEntity(currentLink, entity);
    }
}
