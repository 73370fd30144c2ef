/*
 * Extends ClusterAlgorithm with camera-change notification and a query for whether an animation is
 * running.
 */
package maps.cluster;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraAwareAlgorithm extends ClusterAlgorithm {

    boolean isAnimating();

    void onCameraChange(CameraPosition cameraPosition);

}
