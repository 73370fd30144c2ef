/*
 * Builds a pool's threads: each is named by the prefix plus a counter starting at 1, is a daemon
 * so it doesn't hold the process open, and runs its task at background priority.
 */
package it.galrivex.mobile.commonassets.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads with the prefix and their number (shop-1, shop-2 ...), as background
 * threads.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = new Thread(() -> {
            // Set inside the new thread, because setThreadPriority with no thread id applies to
            // the calling thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, prefix + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
