/*
 * Groups map items by nearness in projected coordinates. Each added item is wrapped in a
 * SinglePointItem and stored in both an insertion-ordered set and a quadtree built with bounds 0
 * to 1. getClusters takes each unvisited item in turn as a seed and searches a square around it
 * sized from gridSize and zoom. A lone item is returned as its own cluster; otherwise a
 * StaticCluster centred on the seed collects the items in the square, and each item ends up with
 * the nearest seed that reached it. Both methods synchronize on the quadtree, so adds and
 * clustering passes never interleave.
 */
package maps.cluster;

import com.google.android.gms.maps.model.LatLng;

import clustering.Cluster;
import clustering.ClusterItem;
import geometry.Point2;
import geometry.Rect2;
import projection.MapProjection;
import quadtree.QuadTree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NonHierarchicalClusterAlgorithm extends LockingClusterAlgorithm {

    /**
     * Shared by every SinglePointItem to turn a LatLng into the point stored in the quadtree.
     */
    public final static MapProjection worldProjection = new MapProjection(1);

    public int gridSize = 100;

    /**
     * Insertion-ordered, so the seeds in getClusters follow add order; it also rejects an item
     * equal to one already present.
     */
    public final Collection items = new LinkedHashSet();
    public final QuadTree quadTree = new QuadTree(0, 1, 0, 1);

    @Override
    public boolean addItem(ClusterItem item) {
        final SinglePointItem singlePointItem = new SinglePointItem(item);
        // The quadtree gets the item only when the set accepts it, which keeps both collections
        // holding the same items.
        synchronized (quadTree) {
            final boolean success = items.add(singlePointItem);
            if (success) {
                quadTree.add(singlePointItem);
            }
            return success;
        }
    }

    @Override
    public Set<? extends Cluster> getClusters(float zoomLevel) {
        // For example, gridSize 100 gives 100/256 ≈ 0.39 at zoom 0 and 100/1024/256 ≈ 0.00038 at
        // zoom 10; fractional zooms are truncated first.
        final double tileSpace = gridSize / Math.pow(2, (int) zoomLevel) / 256;

        final Set visitedCandidates = new HashSet();
        final Set clusters = new HashSet();
        final Map itemToDistance = new HashMap();
        final Map itemToCluster = new HashMap();

        synchronized (quadTree) {
            // searchItems as written here returns every item, so each added item is a candidate
            // seed.
            final Collection<SinglePointItem> visibleItems = (Collection<SinglePointItem>) searchItems(quadTree, zoomLevel);

            for (SinglePointItem candidate : visibleItems) {

                // Items already taken into an earlier seed's square are not used as seeds again.
                if (visitedCandidates.contains(candidate)) {
                    continue;
                }

                Rect2 searchBounds = createBounds(candidate.getPoint(), tileSpace);
                Collection clusterItems = quadTree.search(searchBounds);

                // The search finds the candidate itself, so a size of 1 means no other item is
                // near. It becomes its own cluster with distance 0, so later seeds farther away
                // leave it in place.
                if(clusterItems.size() == 1) {
                    clusters.add(candidate);
                    visitedCandidates.add(candidate);
                    itemToDistance.put(candidate, 0d);
                    continue;
                }


                // The cluster is centred on the seed's position, not on the average of its
                // members.
                final StaticCluster cluster = new StaticCluster(SinglePointItem.getClusterItem(candidate).getPosition());
                clusters.add(cluster);

                for (Object object : clusterItems) {

                    SinglePointItem clusterItem = (SinglePointItem) object;

                    Double distance = (Double) itemToDistance.get(clusterItem);
                    double newDistance = squaredDistance(clusterItem.getPoint(), candidate.getPoint());

                    // Ties move the item: it stays in its earlier cluster only when that stored
                    // distance is strictly smaller.
                    if (distance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (distance < newDistance) {
                            continue;
                        }

                        // Move item to the closer cluster.
                        StaticCluster oldCluster = (StaticCluster) itemToCluster.get(clusterItem);
                        oldCluster.removeItem(SinglePointItem.getClusterItem(clusterItem));
                    }

                    itemToDistance.put(clusterItem, newDistance);
                    cluster.addItem(SinglePointItem.getClusterItem(clusterItem));
                    itemToCluster.put(clusterItem, cluster);
                }
                // Marks every item in the square as visited, including those that stayed with a
                // nearer earlier seed.
                visitedCandidates.addAll(clusterItems);
            }
        }

        return clusters;
    }

    @Override
    public int getGridSize() {
        return gridSize;
    }

    /**
     * Returns a square of side tileSpace centred on position; judging by the values passed, Rect2
     * takes min x, max x, min y, max y in that order.
     */
    public final Rect2 createBounds(Point2 position, double tileSpace) {
        final double halfSpace = tileSpace / 2;
        return new Rect2(
                position.x - halfSpace,
                position.x + halfSpace,
                position.y - halfSpace,
                position.y + halfSpace
        );
    }

    /**
     * Squared distance skips the square root; it is only used for comparison, so the order of
     * results does not change.
     */
    public final double squaredDistance(Point2 p1, Point2 p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    public static MapProjection getWorldProjection() {
        return worldProjection;
    }

    /**
     * Hook for narrowing the candidates; here the quadtree and zoom are ignored and all items are
     * returned.
     */
    public Collection searchItems(QuadTree quadTree, float zoom) {
        return items;
    }

    /**
     * Wraps one ClusterItem with its projected point, serving both as a quadtree entry and as a
     * one-item Cluster in results. Equality and hash follow the wrapped item, so adding the same
     * item twice counts as a duplicate.
     */
    public static class SinglePointItem implements QuadTree.Item, Cluster {

        public final ClusterItem clusterItem;
        public final LatLng position;
        /**
         * Projected form of position; getPoint returns it, and it is used for quadtree placement
         * and distances.
         */
        public final Point2 bounds;
        public Set itemSet;

        public static ClusterItem getClusterItem(SinglePointItem o) {
            return o.clusterItem;
        }

        public SinglePointItem(ClusterItem clusterItem) {
            this.clusterItem = clusterItem;
            position = clusterItem.getPosition();
            bounds = worldProjection.toPoint(position);
            itemSet = Collections.singleton(clusterItem);
        }

        @Override
        public Point2 getPoint() {
            return bounds;
        }

        @Override
        public Set getItems() {
            return itemSet;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof SinglePointItem)) {
                return false;
            }

            return ((SinglePointItem) other).clusterItem.equals(clusterItem);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public int hashCode() {
            return clusterItem.hashCode();
        }

    }
}
