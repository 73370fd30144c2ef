package diskcache;

import java.io.File;
import java.io.IOException;

/**
 * Opens a DiskCache in a directory, for one app version, with valueCount values per entry and
 * at most maxSize bytes.
 */
public final class DiskCacheFactory {

    private DiskCacheFactory() {
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCache(directory, appVersion, valueCount, maxSize);
    }

    public static DiskCache create(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return open(directory, appVersion, valueCount, maxSize);
    }
}
