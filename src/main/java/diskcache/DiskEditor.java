/*
 * Collects one entry's writes in temporary value files and a Properties object, and leaves all
 * disk changes to DiskCache.commit or to abort.
 */
package diskcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

/**
 * Writes an entry of a DiskCache: its values go to temporary files that commit puts in place
 * with the tag, MIME type and date; abort drops them.
 */
public class DiskEditor {

    private final DiskCache cache;
    private final String key;
    /**
     * One temporary file per slot; a null element means that slot was not written.
     */
    private final File[] values;
    private final Properties meta = new Properties();

    DiskEditor(DiskCache cache, String key, int valueCount) {
        this.cache = cache;
        this.key = key;
        this.values = new File[valueCount];
    }

    public OutputStream newOutputStream(int index) throws IOException {
        // Writing the same index twice reuses the same temporary file, which FileOutputStream
        // truncates, so the last write wins; an index outside the slot count throws
        // ArrayIndexOutOfBoundsException.
        values[index] = cache.tempFile(key, index);
        return new FileOutputStream(values[index]);
    }

    public void set(int index, String value) throws IOException {
        // The stream is closed when the try block ends, so the text is fully on disk before commit
        // renames the file.
        try (Writer writer = new OutputStreamWriter(newOutputStream(index), StandardCharsets.UTF_8)) {
            writer.write(value);
        }
    }

    public void setTag(String tag) {
        // A null leaves the earlier value in place rather than clearing it, and the same holds for
        // the MIME type and the date.
        if (tag != null) {
            meta.setProperty("tag", tag);
        }
    }

    public void setMimeType(String mimeType) {
        if (mimeType != null) {
            meta.setProperty("mimeType", mimeType);
        }
    }

    public void setDate(Date date) {
        if (date != null) {
            meta.setProperty("date", String.valueOf(date.getTime()));
        }
    }

    public void commit() throws IOException {
        cache.commit(key, values, meta);
    }

    public void abort() {
        for (File value : values) {
            if (value != null) {
                // The array keeps the deleted files, so calling commit afterwards fails with an
                // IOException because the renames cannot find them.
                value.delete();
            }
        }
    }
}
