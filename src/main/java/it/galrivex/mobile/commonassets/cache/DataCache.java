package it.galrivex.mobile.commonassets.cache;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * The generation A cache: Siren bodies by href (read back as entities) and downloaded files by URL,
 * each with the date it was stored and a tag.
 */
public interface DataCache {

    /** Null when nothing (readable) is stored under the href. */
    CacheEntry<ISirenEntity> getSirenEntry(String href);

    void putBody(String href, String body, Date lastModified, String tag);

    /** Null when no file is stored under the URL. */
    CacheEntry<File> getFileEntry(String url) throws IOException;

    void putStream(String url, InputStream stream, Date lastModified, String tag) throws IOException;

    void remove(String key);

    /** Drops every stored Siren body. */
    void clear();

    interface CacheEntry<T> {
        T getValue();

        Date getLastModified();

        String getTag();
    }
}
