/*
 * Wraps another ClusterAlgorithm with an LRU cache of cluster sets keyed by integer zoom.
 * getClusters returns the set for the truncated zoom, computing and caching it on a miss. It also
 * schedules background tasks that fill the two neighbouring zoom levels after a short random
 * delay. A successful addItem clears the whole cache so later reads recompute.
 */
package maps.cluster;

import androidx.collection.LruCache;

import clustering.Cluster;
import clustering.ClusterItem;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CachedClusterAlgorithm extends LockingClusterAlgorithm {

    public final ClusterAlgorithm delegate;
    /**
     * Holds at most five zoom levels; when full, the least recently used level is dropped.
     */
    public final LruCache<Integer, Set<? extends Cluster>> cache = new LruCache<Integer, Set<? extends Cluster>>(5);
    /**
     * Separate from the inherited rwLock used by lock() and unlock(); only this lock guards the
     * cache.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final Executor executor = Executors.newCachedThreadPool();

    public CachedClusterAlgorithm(ClusterAlgorithm delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean addItem(ClusterItem item) {
        final boolean success;
        lock.writeLock().lock();
        try {
            success = delegate.addItem(item);
            if (success) {
                clearCache();
            }
        } finally {
            lock.writeLock().unlock();
        }
        return success;
    }

    @Override
    public Set<? extends Cluster> getClusters(float zoom) {
        // The cast truncates, so zoom 3.9 reads level 3 and schedules prefetches for levels 4 and
        // 2.
        final int discreteZoom = (int) zoom;
        final Set<? extends Cluster> results = getCachedClusters(discreteZoom);

        // This unlocked check only decides whether to schedule a task; getCachedClusters checks
        // again under the write lock, so a duplicate task does not recompute the level.
        if (cache.get(discreteZoom + 1) == null) {
            executor.execute(new PreCacheTask(discreteZoom + 1));
        }
        if (cache.get(discreteZoom - 1) == null) {
            executor.execute(new PreCacheTask(discreteZoom - 1));
        }
        return results;
    }

    @Override
    public int getGridSize() {
        return delegate.getGridSize();
    }

    public final void clearCache() {
        cache.evictAll();
    }

    /**
     * Double-checked lookup: a read-locked probe, then on a miss a write-locked re-check, so only
     * one thread computes a given level; the delegate runs while the write lock is held.
     */
    public final Set<? extends Cluster> getCachedClusters(int zoom) {
        Set<? extends Cluster> results;
        lock.readLock().lock();
        results = cache.get(zoom);
        lock.readLock().unlock();
        if (results == null) {
            lock.writeLock().lock();
            results = cache.get(zoom);
            if (results == null) {
                results = delegate.getClusters(zoom);
                cache.put(zoom, results);
            }
            lock.writeLock().unlock();
        }
        return results;
    }

    /**
     * Background job that fills one zoom level; as an inner class it shares the outer cache and
     * lock.
     */
    public class PreCacheTask implements Runnable {

        public final int zoom;

        public PreCacheTask(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public void run() {
            try {
                // Waits between 500 and just under 1000 ms; an interrupt only cuts the wait short,
                // and the level is still filled.
                final double randomSleepDuration = 500 + Math.random() * 500;
                Thread.sleep((long) randomSleepDuration);
            } catch (InterruptedException ignored) {
                // ignored
            }
            getCachedClusters(zoom);
        }
    }

}
