/*
 * Clustering contract: items are added one at a time, cluster sets are returned per zoom, and
 * callers get explicit lock and unlock calls.
 */
package maps.cluster;

import clustering.Cluster;
import clustering.ClusterItem;

import java.util.Set;

public interface ClusterAlgorithm {

    boolean addItem(ClusterItem item);

    Set<? extends Cluster> getClusters(float zoom);

    int getGridSize();

    void lock();

    void unlock();

}
