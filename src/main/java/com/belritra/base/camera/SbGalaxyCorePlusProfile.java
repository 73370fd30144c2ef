/*
 * Camera profile for names starting with SM-G350; it uses the base defaults, so its minimum
 * exposure bias is 0, and chooses preview fps ranges that avoid a high floor.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public class SbGalaxyCorePlusProfile extends SbDeviceProfile {

    public SbGalaxyCorePlusProfile(Context context) {
        super(context);
    }

    /**
     * Like setHighestAvailablePreviewFrameRate but also skips ranges whose minimum is 16000 or
     * more; e.g. from [15000,30000] and [30000,30000] with limit 30000 it picks [15000,30000].
     */
    public static void setPreviewFrameRate(Camera.Parameters parameters, int frameRate, boolean useSameValue) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        if (supportedPreviewFpsRanges.size() == 0) {
            return;
        }
        int[] bestRange = null;
        for (int[] range : supportedPreviewFpsRanges) {
            if (range[1] > frameRate || range[0] >= 16000 || (bestRange != null && (range[1] <= bestRange[1] && (range[1] != bestRange[1] || range[0] <= bestRange[0])))) {
                continue;
            }
            bestRange = range;
        }
        if (bestRange != null) {
            parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
        }
    }

    @Override
    public void setupCameraParameters(Camera.Parameters parameters, float scaleFactor) {
        // The bias is never below 0 here, since the minimum comes from the default constructor.
        SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), scaleFactor));
        SbGalaxyCorePlusProfile.setPreviewFrameRate(parameters, 30000, false);
    }
}
