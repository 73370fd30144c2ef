package diskcache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/**
 * An entry of a DiskCache as read: its values as streams, and its key, tag, MIME type and date.
 */
public class DiskSnapshot implements Closeable {

    private final String key;
    private final Properties meta;
    private final InputStream[] ins;

    DiskSnapshot(String key, Properties meta, InputStream[] ins) {
        this.key = key;
        this.meta = meta;
        this.ins = ins;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return meta.getProperty("tag");
    }

    public String getMimeType() {
        return meta.getProperty("mimeType");
    }

    public Date getDate() {
        return DiskCache.date(meta);
    }

    @Override
    public void close() {
        for (InputStream in : ins) {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // Nothing is left to release.
            }
        }
    }
}
