/*
 * Caches Siren entities and raw streams in two disk caches, with an in-memory map in front. The
 * primary cache holds serialized entities. putEntity writes them as JSON and also stores them in
 * memory. getEntry checks memory first, and on a miss parses the primary snapshot and remembers
 * the result. putFile stores a file path in the primary cache. The secondary cache holds raw
 * streams from putStream, which getFileEntry copies out to files under cacheDir, and all disk
 * reads and writes run while holding the lock on this instance.
 */
package cache;

import android.webkit.MimeTypeMap;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.util.IoUtils;
import it.galrivex.mobile.commonassets.util.WeakValueMap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import logging.Logger2;
import diskcache.DiskEditor;
import diskcache.DiskSnapshot;
import diskcache.DiskCache;
import parser.LoadException;
import parser.SirenParser;
import parser.SirenWriteException;

public class DiskSirenCache implements SirenCache {
    /**
     * Backs getEntry, putEntity and putFile; value 0 of each entry holds either serialized entity
     * text or a file path.
     */
    public final DiskCache primaryCache;
    /**
     * Backs putStream and getFileEntry; value 0 of each entry holds the raw bytes of a stream.
     */
    public final DiskCache secondaryCache;
    /**
     * Directory where getFileEntry writes the files it copies out of the secondary cache.
     */
    public File cacheDir;
    /**
     * Maps cache keys to CacheEntry objects; filled by getEntry and putEntity, and cleared per key
     * before writes so a stale parsed entity is not served.
     */
    public Map memoryEntries;
    /**
     * Parses primary snapshots in getEntry and writes entities in putEntity.
     */
    public SirenParser serializer;

    public DiskSirenCache(DiskCache primaryCache, DiskCache secondaryCache, File cacheDir, SirenParser serializer) {
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.cacheDir = cacheDir;
        this.memoryEntries = new WeakValueMap();
        this.serializer = serializer;
    }

    @Override
    public synchronized void evictByTag(String tag) throws IOException {
        for (Map.Entry entry : (Set<Map.Entry>) this.memoryEntries.entrySet()) {
            CacheEntry cacheEntry = (CacheEntry) entry.getValue();
            if (cacheEntry != null && tag.equals(cacheEntry.getTag())) {
                this.memoryEntries.remove(entry.getKey());
            }
        }
        this.primaryCache.delete(tag);
        this.secondaryCache.delete(tag);
    }

    @Override
    public CacheEntry getEntry(String key) throws IOException {
        // First lookup runs without the lock, so a memory hit costs no synchronization.
        CacheEntry entry = (CacheEntry) this.memoryEntries.get(key);
        if (entry == null) {
            synchronized (this) {
                // Rechecked under the lock: a thread that waited here finds the entry a racing
                // thread just parsed and stored, instead of parsing the snapshot again.
                entry = (CacheEntry) this.memoryEntries.get(key);
                if (entry == null) {
                    // No snapshot in the primary cache leaves entry null, which is returned as a
                    // miss.
                    DiskSnapshot snapshot = this.primaryCache.get(key);
                    if (snapshot != null) {
                        try {
                            SirenEntity parsed = this.serializer.parse(snapshot.getInputStream(0));
                            Entry entryMetadata = new Entry(snapshot.getTag(), snapshot.getMimeType(), snapshot.getDate(), parsed);
                            this.memoryEntries.put(key, entryMetadata);
                            Logger2.info("Reading Siren from disk: %s", key);
                            entry = entryMetadata;
                        } catch (LoadException e) {
                            Logger2.error(e, "Cache entry %s is malformed", key);
                            this.memoryEntries.remove(key);
                            this.primaryCache.remove(key);
                        } finally {
                            // Runs on success, on parse failure and on any other exception alike.
                            snapshot.close();
                        }
                    }
                }
            }
        }
        return entry;
    }

    @Override
    public void putStream(String key, InputStream stream, String mimeType, Date date, String tag) throws IOException {
        writeStream(this.secondaryCache, key, stream, mimeType, date, tag);
    }

    @Override
    public void putEntity(String key, SirenEntity content, Date date, String tag) {
        // Every throwable is caught below and rethrown unchanged through sneakyThrow. That lets
        // the IOException built from a write failure escape, even though this method declares no
        // checked exceptions.
        try {
            synchronized (this) {
                DiskEditor editor = null;
                OutputStream outputStream = null;
                BufferedWriter bufferedWriter = null;
                try {
                    // Dropped before the write, so a failed write leaves no memory copy and the
                    // next getEntry reads whatever the disk holds.
                    this.memoryEntries.remove(key);
                    editor = this.primaryCache.edit(key);
                    outputStream = editor.newOutputStream(0);
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                    this.serializer.write(content, bufferedWriter);
                    // Closing the writer flushes the serialized text into the editor's stream;
                    // commit has to come after this, or the entry could be committed without its
                    // full content.
                    bufferedWriter.close();
                    editor.setDate(date);
                    editor.setMimeType("application/json");
                    editor.setTag(tag);
                    editor.commit();
                    // Reached only after commit, so memory never holds an entity that this write
                    // failed to store on disk.
                    this.memoryEntries.put(key, new Entry(tag, "application/json", date, content));
                } catch (IOException | SirenWriteException e) {
                    if (editor != null) {
                        try {
                            editor.abort();
                        } catch (Throwable th) {
                            IoUtils.closeQuietly(bufferedWriter);
                            IoUtils.closeQuietly(outputStream);
                            throw th;
                        }
                    }
                    IoUtils.closeQuietly(bufferedWriter);
                    IoUtils.closeQuietly(outputStream);
                    throw new IOException(e);
                } catch (Throwable th2) {
                    IoUtils.closeQuietly(bufferedWriter);
                    IoUtils.closeQuietly(outputStream);
                    throw th2;
                }
                IoUtils.closeQuietly(bufferedWriter);
                IoUtils.closeQuietly(outputStream);
            }
        } catch (Throwable thrown) {
            // sneakyThrow is declared to return RuntimeException only so this line can use throw;
            // it never actually returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CacheEntry getFileEntry(String key) throws IOException {
        // A memory entry is returned only when its content is a File; a SirenEntity loaded by
        // getEntry or putEntity is skipped.
        CacheEntry entry = (CacheEntry) this.memoryEntries.get(key);
        if (entry != null && entry.getContent() instanceof File) {
            return entry;
        }
        synchronized (this) {
            DiskSnapshot snapshot = this.secondaryCache.get(key);
            if (snapshot != null) {
                try {
                    InputStream inputStream = snapshot.getInputStream(0);
                    // The file name is the snapshot's date, formatted with a fixed US locale,
                    // followed by the key. A snapshot with a new date therefore gets a new file,
                    // while a file already written for the same date and key is reused.
                    String dateString = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss", Locale.US).format(snapshot.getDate());
                    // When MimeTypeMap knows no extension for the MIME type, the name gets no dot
                    // and no extension.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(snapshot.getMimeType());
                    String fileName = extension != null ? dateString + snapshot.getKey() + "." + extension : dateString + snapshot.getKey();
                    File cacheFile = new File(this.cacheDir, fileName);
                    // An existing file is not rewritten; the snapshot's stream is then left unread
                    // and only closed in finally.
                    if (!cacheFile.exists()) {
                        IoUtils.copyStreamToFile(inputStream, cacheFile);
                    }
                    // The content is the File in cacheDir rather than the stream, so it stays
                    // usable after the snapshot is closed.
                    return new Entry(snapshot.getTag(), snapshot.getMimeType(), snapshot.getDate(), cacheFile);
                } finally {
                    snapshot.close();
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public void putFile(String key, String filePath, Date date, String tag) throws IOException {
        synchronized (this) {
            // Stores the path as value 0 of the primary cache under the JSON MIME type, then drops
            // the memory copy so a later getEntry reads from disk.
            writeFile(this.primaryCache, key, filePath, "application/json", date, tag);
            this.memoryEntries.remove(key);
        }
    }

    /**
     * Copies the stream into value 0 of the given cache under the lock. On IOException the failure
     * is logged, the edit is aborted so no partial entry is committed, and the exception is
     * rethrown.
     */
    public final void writeStream(DiskCache cache, String key, InputStream stream, String mimeType, Date date, String tag) throws IOException {
        synchronized (this) {
            DiskEditor editor = null;
            try {
                editor = cache.edit(key);
                IoUtils.copyStream(stream, editor.newOutputStream(0));
                editor.setDate(date);
                editor.setMimeType(mimeType);
                editor.setTag(tag);
                editor.commit();
            } catch (IOException e) {
                Logger2.error(e, "Cannot write stream in cache directory");
                if (editor != null) {
                    editor.abort();
                }
                throw e;
            }
        }
    }

    /**
     * Sets value 0 to the file path instead of copying bytes; on failure it aborts the edit and
     * rethrows without logging.
     */
    public final void writeFile(DiskCache cache, String key, String filePath, String mimeType, Date date, String tag) throws IOException {
        synchronized (this) {
            DiskEditor editor = null;
            try {
                editor = cache.edit(key);
                editor.set(0, filePath);
                editor.setDate(date);
                editor.setMimeType(mimeType);
                editor.setTag(tag);
                editor.commit();
            } catch (IOException e) {
                if (editor != null) {
                    editor.abort();
                }
                throw e;
            }
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Immutable result of the reads and writes in this class; content is a SirenEntity from
     * getEntry and putEntity, or a File from getFileEntry.
     */
    public static class Entry implements CacheEntry {
        public final String tag;
        public final String mimeType;
        public final Date date;
        public final Object content;

        public Entry(String tag, String mimeType, Date date, Object content) {
            this.tag = tag;
            this.mimeType = mimeType;
            this.date = date;
            this.content = content;
        }

        @Override
        public String getTag() {
            return this.tag;
        }

        @Override
        public Date getDate() {
            return this.date;
        }

        @Override
        public String getMimeType() {
            return this.mimeType;
        }

        @Override
        public Object getContent() {
            return this.content;
        }
    }
}
