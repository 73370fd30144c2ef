/*
 * Keeps each entry as files named by the SHA-1 of its key: the values as name.0, name.1 and so on,
 * and a Properties file name.meta with its tag, MIME type, date, key and app version. A DiskEditor
 * writes values to temporary files and hands them to commit, which renames them into place, writes
 * the meta file and then trims the cache. The get method opens the value files into a
 * DiskSnapshot. The meta files serve as the index: opening, tag deletion and trimming all find
 * entries by scanning the directory for them, and the public methods are synchronized on the
 * instance.
 */
package diskcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A size-bounded cache of files in one directory. Each entry has its values (files) and its key,
 * tag, MIME type and date; entries are removed by key or all at once by tag, and the oldest go
 * first when the cache grows past its size.
 */
public class DiskCache {

    private final File directory;
    private final int appVersion;
    /**
     * Number of value slots per entry, so an entry's value files are name.0 up to name.(valueCount
     * - 1).
     */
    private final int valueCount;
    /**
     * Limit in bytes, measured against the length of every file in the directory, temporary files
     * included.
     */
    private final long maxSize;

    DiskCache(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        // Entries written by another version of the app are dropped.
        for (File meta : metaFiles()) {
            // A meta file without a version counts as version 0, so with appVersion 3 an entry
            // stored as 2 or with no version at all is removed.
            if (appVersion != Integer.parseInt(read(meta).getProperty("version", "0"))) {
                // Drops the five characters of ".meta" to get the hashed name that the value files
                // share.
                removeFiles(meta.getName().substring(0, meta.getName().length() - 5));
            }
        }
    }

    public synchronized DiskSnapshot get(String key) throws IOException {
        File meta = metaFile(key);
        // The meta file is written last in commit, so an entry counts as present only once its
        // commit got that far.
        if (!meta.isFile()) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File value = valueFile(key, i);
            // A slot with no file gives a null stream; the streams opened here belong to the
            // snapshot and are released by its close.
            ins[i] = value.isFile() ? new FileInputStream(value) : null;
        }
        // The snapshot is known by its name on disk, which callers make file names from (a key may be a URL).
        return new DiskSnapshot(fileName(key), read(meta), ins);
    }

    public synchronized DiskEditor edit(String key) {
        return new DiskEditor(this, key, valueCount);
    }

    public synchronized boolean remove(String key) {
        // The result reports only whether the meta file was deleted; the value files are deleted
        // either way.
        return removeFiles(fileName(key));
    }

    /**
     * Removes every entry with the tag.
     */
    public synchronized void delete(String tag) throws IOException {
        for (File meta : metaFiles()) {
            // A null tag matches nothing, and entries stored without a tag are never removed here.
            if (tag != null && tag.equals(read(meta).getProperty("tag"))) {
                removeFiles(meta.getName().substring(0, meta.getName().length() - 5));
            }
        }
    }

    synchronized void commit(String key, File[] values, Properties meta) throws IOException {
        for (int i = 0; i < values.length; i++) {
            File target = valueFile(key, i);
            // A slot the editor never wrote stays null and leaves any value file already there
            // untouched.
            if (values[i] != null && !values[i].renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
        }
        // The key and version are added to the editor's own Properties, so they replace anything
        // stored under those names.
        meta.setProperty("key", key);
        meta.setProperty("version", String.valueOf(appVersion));
        try (OutputStream out = new FileOutputStream(metaFile(key))) {
            meta.store(out, null);
        }
        // Trimming runs after the meta file is written, so the new entry is itself a candidate if
        // it is the oldest.
        trimToSize();
    }

    File tempFile(String key, int index) {
        // Temporary files share the hashed name but end in ".tmp", so metaFiles never picks them
        // up.
        return new File(directory, fileName(key) + "." + index + ".tmp");
    }

    private void trimToSize() throws IOException {
        List<File> metas = metaFiles();
        // Sorted oldest first by the modification time of the meta files, which commit rewrites
        // each time.
        metas.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        for (File meta : metas) {
            // Stops as soon as the total fits; for example, with maxSize 100 and 130 bytes in use,
            // removing a 40-byte oldest entry leaves 90 and ends the loop.
            if (size <= maxSize) {
                break;
            }
            String name = meta.getName().substring(0, meta.getName().length() - 5);
            for (int i = 0; i < valueCount; i++) {
                // The lengths are subtracted before removeFiles deletes the files, since a deleted
                // file reports length 0.
                size -= new File(directory, name + "." + i).length();
            }
            size -= meta.length();
            removeFiles(name);
        }
    }

    private boolean removeFiles(String name) {
        // The meta file is deleted first, so from that point get no longer sees the entry even if
        // a value file remains.
        boolean removed = new File(directory, name + ".meta").delete();
        for (int i = 0; i < valueCount; i++) {
            new File(directory, name + "." + i).delete();
        }
        return removed;
    }

    private List<File> metaFiles() {
        List<File> metas = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".meta")) {
                    metas.add(file);
                }
            }
        }
        return metas;
    }

    private File metaFile(String key) {
        return new File(directory, fileName(key) + ".meta");
    }

    private File valueFile(String key, int index) {
        return new File(directory, fileName(key) + "." + index);
    }

    private static Properties read(File meta) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(meta)) {
            properties.load(in);
        }
        return properties;
    }

    /**
     * Keys are URLs and the like: files are named by the key's SHA-1.
     */
    private static String fileName(String key) {
        try {
            // SHA-1 gives 20 bytes; BigInteger with signum 1 reads them as non-negative, and %040x
            // pads the result with leading zeros to exactly 40 hex digits.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Date date(Properties meta) {
        String millis = meta.getProperty("date");
        // The date is stored as epoch milliseconds; a value that is not a number makes
        // Long.parseLong throw NumberFormatException.
        return millis != null ? new Date(Long.parseLong(millis)) : null;
    }
}
