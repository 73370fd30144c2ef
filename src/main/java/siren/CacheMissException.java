package siren;

import app.siren.SirenCacheException;

/**
 * A link that may only be answered from the cache has no cache entry.
 */
public class CacheMissException extends SirenCacheException {

    public CacheMissException(String detailMessage) {
        super(detailMessage);
    }
}
