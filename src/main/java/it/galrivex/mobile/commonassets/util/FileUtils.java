package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * The app's cache folders and the size each cache may take.
 */
public final class FileUtils {

    private static final long MIN_CACHE_SIZE = 5L * 1024 * 1024;
    private static final long MAX_CACHE_SIZE = 50L * 1024 * 1024;

    private FileUtils() {
    }

    /** The named folder under the app's cache folder, created when missing. */
    public static File createDefaultCacheDir(Context context, String name) {
        final File dir = new File(context.getApplicationContext().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The size a cache in this folder may take: 2% of its disk, from 5 MB to 50 MB. */
    public static long maxCacheSize(File dir) {
        long size = MIN_CACHE_SIZE;
        try {
            final StatFs stats = new StatFs(dir.getAbsolutePath());
            size = stats.getBlockCountLong() * stats.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
            // A folder that cannot be measured gets the smallest size.
        }
        return Math.max(Math.min(size, MAX_CACHE_SIZE), MIN_CACHE_SIZE);
    }
}
