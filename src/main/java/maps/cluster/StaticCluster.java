/*
 * Mutable cluster with a fixed centre and an insertion-ordered set of members that can grow and
 * shrink after creation. Its size is the current member count. Equality and hash combine the
 * centre and the members, so the hash changes whenever members are added or removed.
 */
package maps.cluster;

import com.google.android.gms.maps.model.LatLng;

import clustering.Cluster;
import clustering.ClusterItem;

import java.util.Collection;
import java.util.LinkedHashSet;

public class StaticCluster implements Cluster {

    public final LatLng center;

    public final Collection items = new LinkedHashSet();

    public StaticCluster(LatLng latLng) {
        this.center = latLng;
    }

    /**
     * Returns false when the item is already a member.
     */
    public boolean addItem(ClusterItem item) {
        return items.add(item);
    }

    @Override
    public Collection getItems() {
        return items;
    }

    public boolean removeItem(ClusterItem clusterItem) {
        return items.remove(clusterItem);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticCluster)) {
            return false;
        }
        // Two clusters with the same centre and the same members are equal; set equality ignores
        // member order.
        return ((StaticCluster) other).center.equals(center) && ((StaticCluster) other).items.equals(items);
    }

    @Override
    public LatLng getPosition() {
        return center;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public int hashCode() {
        return center.hashCode() + items.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
               "mCenter=" + center +
               ", mItems.size=" + items.size() +
               '}';
    }

}
