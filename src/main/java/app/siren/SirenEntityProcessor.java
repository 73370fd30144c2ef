/*
 * Handles a Siren root in a fixed order: evict cached entries by tag according to the root's
 * class, apply the settings child to DeviceLogConfig, load constants and dictionaries into their
 * stores, cache those children, and finally keep and cache the errorPage child. Each step looks up
 * its own child by name and skips it when absent. Each cached child is stored under the first of
 * its class names with SIREN_ROOT_TAG. Caching failures are logged and do not stop later steps.
 */
package app.siren;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.util.DeviceLogConfig;
import it.galrivex.mobile.commonassets.util.ListUtils;

import java.io.IOException;

import cache.SirenCache;
import logging.Logger2;
import parser.LoadException;
import parser.SirenParser;
import parser.SirenWriteException;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;

public class SirenEntityProcessor implements SirenEntityHandler {

    public final String name;
    public final StyleResolver constantsStore;
    public final StyleProvider dictionariesStore;
    public final SirenCache cache;
    public final SirenParser serializer;

    public Context context;

    /**
     * The last errorPage child seen; null until a root that carries one is handled.
     */
    public SirenEntity errorPageEntity;

    public SirenEntityProcessor(Context context,
                                String name,
                                StyleResolver constantsStore,
                                StyleProvider dictionariesStore,
                                SirenCache cache,
                                SirenParser serializer
    ) {
        this.name = name;
        this.constantsStore = constantsStore;
        this.dictionariesStore = dictionariesStore;
        this.cache = cache;
        this.serializer = serializer;

        this.context = context;
    }

    @Override
    public void handle(SirenEntity root) {

        // Eviction runs first; running it after the persist steps would delete the SIREN_ROOT_TAG
        // entries written during this same pass.
        evictStaleCache(root);
        processSettings(root);
        processConstants(root);
        processDictionaries(root);
        persistSettings(root);

        processErrorPage(root);

    }

    /**
     * The cache key is the child's first class name, not the name it was looked up by. A null
     * child is ignored, and write or I/O errors are only logged.
     */
    public final void persistEntity(SirenEntity child) {
        if (child != null) {
            try {
                final String cacheFileName = ListUtils.getFirst(child.getClassType());
                cache.putFile(
                        cacheFileName,
                        serializer.serialize(child),
                        it.galrivex.mobile.commonassets.CacheDefaults.DEFAULT_POLICY,
                        "SIREN_ROOT_TAG"
                );
            } catch (SirenWriteException | LoadException | IOException e) {
                Logger2.e(e, "Error while persisting %s siren entity");
            }
        }
    }

    public final void evictStaleCache(SirenEntity root) {
        // The checks are exclusive, so a class list containing both root and start evicts only the
        // SIREN_ROOT_TAG entries.
        if (root.getClassType().contains("root")) {
            try {
                // Evict cache
                cache.evictByTag("SIREN_ROOT_TAG");
            } catch (IOException e) {
                // An eviction failure only prints the stack trace; the remaining steps still run.
                e.printStackTrace();
            }
        } else if (root.getClassType().contains("start")) {
            try {
                // Evict cache
                cache.evictByTag("SIREN_CACHE_TAG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void processConstants(SirenEntity entity) {
        final SirenEntity child = entity.getChildrenByName("constants", SirenEntity.class);
        if (null != child) {
            // The store is loaded before persisting, so it is updated even if caching then fails.
            constantsStore.load(child);
            persistEntity(child);
        }
    }

    public final void processDictionaries(SirenEntity entity) {
        final SirenEntity child = entity.getChildrenByName("dictionaries", SirenEntity.class);
        if (null != child) {
            dictionariesStore.load(child);
            persistEntity(child);
        }
    }

    public final void processErrorPage(SirenEntity entity) {
        final SirenEntity child = entity.getChildrenByName("errorPage", SirenEntity.class);
        if (null != child) {
            // Overwritten only when the root has an errorPage child; otherwise the previous entity
            // is kept.
            errorPageEntity = child;
            persistEntity(child);
        }
    }

    public final void processSettings(SirenEntity entity) {
        final SirenEntity child = entity.getChildrenByName("settings", SirenEntity.class);
        if (null != child) {
            DeviceLogConfig.getInstance().updateFromEntity(child);
        }
    }

    public final void persistSettings(SirenEntity entity) {
        // Looks up settings again instead of reusing the result from processSettings; when
        // settings are absent, persistEntity accepts the null and does nothing.
        SirenEntity child = entity.getChildrenByName("settings", SirenEntity.class);
        persistEntity(child);
    }

}
