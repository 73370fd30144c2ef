/*
 * Adapts any ClusterAlgorithm to the camera-aware contract. Clustering calls go to the wrapped
 * delegate, camera changes are ignored, and isAnimating always reports false. lock and unlock come
 * from LockingClusterAlgorithm and act on this wrapper's own lock, not the delegate's.
 */
package maps.cluster;

import com.google.android.gms.maps.model.CameraPosition;

import clustering.Cluster;
import clustering.ClusterItem;

import java.util.Set;

public class DelegatingClusterAlgorithm extends LockingClusterAlgorithm implements CameraAwareAlgorithm {

    /**
     * Not final, so it can be replaced after construction; every call reads the current value.
     */
    public ClusterAlgorithm delegate;

    public DelegatingClusterAlgorithm(ClusterAlgorithm delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean addItem(ClusterItem item) {
        return delegate.addItem(item);
    }

    @Override
    public Set<? extends Cluster> getClusters(float zoom) {
        return delegate.getClusters(zoom);
    }

    @Override
    public int getGridSize() {
        return delegate.getGridSize();
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // no-op
    }

}
