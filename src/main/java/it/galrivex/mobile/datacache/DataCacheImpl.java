/*
 * Caches Siren responses and downloaded files on disk. putBody stores a JSON body with its date
 * and tag, and getSirenEntry parses it on the first read and keeps the parsed entity in an
 * in-memory LRU keyed by href. putStream and getFileEntry store files and serve them through
 * copies in a temp folder. Every public method is synchronized on this object, so the memory cache
 * and the disk caches change together.
 */
package it.galrivex.mobile.datacache;

import android.content.Context;
import android.util.LruCache;

import app.siren.SirenParseException;
import diskcache.DiskCache;
import diskcache.DiskEditor;
import diskcache.DiskSnapshot;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.util.IoUtils;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * DataCache on two disk caches (Siren bodies, files), with the parsed entities of the last bodies
 * read kept in memory.
 */
public class DataCacheImpl implements DataCache {

    private final Context context;
    private final String baseUrl;
    private final DiskCache sirenCache;
    private final DiskCache fileCache;
    private final File tempDir;
    private final LruCache<String, CacheEntry> entryCache;
    private final SirenParser sirenParser;

    public DataCacheImpl(Context context, String baseUrl, DiskCache sirenCache, DiskCache fileCache, File tempDir,
                         LruCache<String, CacheEntry> entryCache, SirenParser sirenParser) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.sirenCache = sirenCache;
        this.fileCache = fileCache;
        this.tempDir = tempDir;
        this.entryCache = entryCache;
        this.sirenParser = sirenParser;
    }

    @Override
    public synchronized CacheEntry<ISirenEntity> getSirenEntry(String href) {
        // The memory cache is tried first; on a miss the body is read from disk, parsed, and put
        // back in memory.
        CacheEntry<ISirenEntity> entry = entryCache.get(href);
        if (entry != null) {
            return entry;
        }
        try {
            DiskSnapshot snapshot = sirenCache.get(href);
            if (snapshot == null) {
                return null;
            }
            try {
                entry = new Entry<>(sirenParser.parse(snapshot.getInputStream(0)), snapshot.getDate(), snapshot.getTag());
            } finally {
                // Closed in finally, so a parse failure still releases the disk entry before it is
                // removed below.
                snapshot.close();
            }
            entryCache.put(href, entry);
            return entry;
        } catch (IOException | SirenParseException e) {
            Timber.e(e, "Cache entry %s cannot be read", href);
            // An entry that can't be read or parsed is dropped, so later reads miss instead of
            // failing again.
            sirenCache.remove(href);
            return null;
        }
    }

    @Override
    public synchronized void putBody(String href, String body, Date lastModified, String tag) {
        // Drops the parsed copy first, so a later read parses the new body instead of returning
        // the old entity.
        entryCache.remove(href);
        DiskEditor editor = sirenCache.edit(href);
        try {
            editor.set(0, body);
            editor.setDate(lastModified);
            editor.setTag(tag);
            editor.setMimeType("application/json");
            editor.commit();
        } catch (IOException e) {
            // On failure the edit is abandoned and the error is only logged, so callers never see
            // it.
            editor.abort();
            Timber.e(e, "Cannot cache %s", href);
        }
    }

    @Override
    public synchronized CacheEntry<File> getFileEntry(String url) throws IOException {
        DiskSnapshot snapshot = fileCache.get(url);
        if (snapshot == null) {
            return null;
        }
        try {
            // The temp name joins the URL's hash in hex with the entry's date in milliseconds: a
            // hash of 255 and a date of 1000 give "ff-1000". A copy with the same date is reused,
            // and an entry with another date gets a new file.
            File file = new File(tempDir, Integer.toHexString(url.hashCode()) + "-" + snapshot.getDate().getTime());
            if (!file.exists()) {
                IoUtils.copyStreamToFile(snapshot.getInputStream(0), file);
            }
            return new Entry<>(file, snapshot.getDate(), snapshot.getTag());
        } finally {
            snapshot.close();
        }
    }

    @Override
    public synchronized void putStream(String url, InputStream stream, Date lastModified, String tag) throws IOException {
        DiskEditor editor = fileCache.edit(url);
        try {
            // copyStream closes the editor's output stream itself before the date and tag are set.
            IoUtils.copyStream(stream, editor.newOutputStream(0));
            editor.setDate(lastModified);
            editor.setTag(tag);
            editor.commit();
        } catch (IOException e) {
            editor.abort();
            // Unlike putBody, a failed write is rethrown after the abort.
            throw e;
        }
    }

    @Override
    public synchronized void clear() {
        entryCache.evictAll();
        try {
            // Only the Siren disk cache is cleared here; the file cache keeps its entries.
            sirenCache.delete("SIREN_CACHE_TAG");
            sirenCache.delete("SIREN_ACTION_CACHE_TAG");
        } catch (IOException e) {
            timber.log.Timber.w(e, "Cannot clear the cache");
        }
    }

    @Override
    public synchronized void remove(String key) {
        // The key is dropped from all three caches, so remove works for both Siren hrefs and file
        // URLs.
        entryCache.remove(key);
        sirenCache.remove(key);
        fileCache.remove(key);
    }

    private static final class Entry<T> implements CacheEntry<T> {
        private final T value;
        private final Date lastModified;
        private final String tag;

        Entry(T value, Date lastModified, String tag) {
            this.value = value;
            this.lastModified = lastModified;
            this.tag = tag;
        }

        @Override
        public T getValue() {
            return value;
        }

        @Override
        public Date getLastModified() {
            return lastModified;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }
}
