/*
 * Contract for a keyed cache of Siren entities and raw streams, where each entry carries a tag, a
 * date and a MIME type, and entries can be evicted by tag.
 */
package cache;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import parser.LoadException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public interface SirenCache {

    void evictByTag(String tag) throws IOException;

    CacheEntry getEntry(String key) throws IOException, LoadException;

    void putStream(String key, InputStream stream, String mimeType, Date date, String tag) throws IOException;

    void putEntity(String key, SirenEntity value, Date date, String tag);

    CacheEntry getFileEntry(String key) throws IOException;

    void putFile(String key, String fileName, Date date, String tag) throws IOException;

    /**
     * getContent returns Object, so callers must check its type before using it.
     */
    interface CacheEntry {

        String getTag();

        Date getDate();

        String getMimeType();

        Object getContent() throws IOException;
    }
}
