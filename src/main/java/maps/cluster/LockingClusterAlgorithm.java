package maps.cluster;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Gives subclasses lock() and unlock() on one reentrant write lock; each lock() needs a matching
 * unlock() on the same thread.
 */
public abstract class LockingClusterAlgorithm implements ClusterAlgorithm {

    /**
     * Lock whose write lock is taken by lock() and released by unlock().
     */
    public final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    @Override
    public void lock() {
        rwLock.writeLock().lock();
    }

    @Override
    public void unlock() {
        rwLock.writeLock().unlock();
    }

}
