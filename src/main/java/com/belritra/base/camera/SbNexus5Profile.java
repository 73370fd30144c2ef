/*
 * Camera profile for Nexus 5 and Nexus 6P names, with continuous focus disabled and a minimum
 * exposure bias of -1. It sets the bias, then picks a preview fps range in three tiers, stopping
 * at the first that applies.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

public class SbNexus5Profile extends SbDeviceProfile {

    public SbNexus5Profile(Context context) {
        super(context, false, true, false, -1.0f);
    }

    @Override
    public void setupCameraParameters(Camera.Parameters parameters, float scaleFactor) {
        SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), scaleFactor));

        // Tier one: an exact 7 to 30 fps range.
        for (final int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (range[0] == 7000 && range[1] == 30000) {
                parameters.setPreviewFpsRange(7000, 30000);
                return;
            }
        }

        // Tier two: among ranges topping out at exactly 30000, the one with the lowest minimum;
        // since the test is strict, [30000,30000] is never chosen here and falls through to tier
        // three.
        int[] bestRange = null;
        int minFps = 30000;
        for (final int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (range[0] < minFps && range[1] == 30000) {
                bestRange = range;
                minFps = range[0];
            }
        }

        if (bestRange != null) {
            parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
            return;
        }

        // Tier three: the general helper, capped at 30000.
        setHighestAvailablePreviewFrameRate(parameters, 30000, false);
    }
}
