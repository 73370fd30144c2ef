/*
 * Handles a Siren root by taking its child named childName, loading that child into a
 * StyleProvider, and caching its serialized form under the same name. When the root has no such
 * child, nothing happens. Serialization, load and I/O failures are logged and swallowed, so the
 * store has already been loaded even when caching fails.
 */
package app.siren;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.io.IOException;

import cache.SirenCache;
import logging.Logger2;
import parser.LoadException;
import parser.SirenParser;
import parser.SirenWriteException;
import app.siren2.StyleProvider;

public class SirenStoreWriter implements SirenEntityHandler {

    public final String childName;
    public final StyleProvider store;
    public final SirenCache persister;
    public final SirenParser serializer;

    public SirenStoreWriter(String childName,
                            StyleProvider store,
                            SirenCache persister,
                            SirenParser serializer) {
        this.childName = childName;
        this.store = store;
        this.persister = persister;
        this.serializer = serializer;
    }

    @Override
    public void handle(SirenEntity root) {
        final SirenEntity child = root.getChildrenByName(childName, SirenEntity.class);
        if (child != null) {
            store.load(child);
            try {
                // SIREN_CACHE_TAG groups these entries, so SirenEntityProcessor can evict all of
                // them at once when a root whose class list contains start arrives.
                persister.putFile(childName, serializer.serialize(child), it.galrivex.mobile.commonassets.CacheDefaults.DEFAULT_POLICY, "SIREN_CACHE_TAG");
            } catch (SirenWriteException | LoadException | IOException e) {
                Logger2.e(e, "Error while persisting %s siren entity");
            }
        }
    }
}
