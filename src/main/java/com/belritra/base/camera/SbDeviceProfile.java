/*
 * Holds per-device camera settings and chooses them: create matches the device name against prefix
 * and exact-name tests, returns a dedicated subclass for a few families and otherwise a standard
 * profile whose torch, continuous-focus, macro and exposure-bias flags come from further name
 * tests. Every constructor path ends in the five-argument constructor, which probes the camera
 * list for the first back and front indices and checks for a tablet. Subclasses implement
 * setupCameraParameters, typically through the static helpers setExposureTargetBias and
 * setHighestAvailablePreviewFrameRate, and callers read the stored flags through the getters.
 */
package com.belritra.base.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belritra.base.camera.resolution.SbLegacyResolutionStrategy;
import com.belritra.base.camera.resolution.SbResolutionStrategy;

import java.util.List;

/**
 * The SbDeviceProfile class is the base class for specialized profiles contain information about
 * the camera capabilities of the device and deal with device-specific camera settings.
 * It has a static factory method create which creates either the appropriate specialization of
 * the SbDeviceProfile or the standard implementation.
 * The setupCameraParameters method is meant to apply any device-specific tweaks to the camera
 * parameters.
 */
public abstract class SbDeviceProfile {

    /**
     * Global switches consulted by shouldUseTextureView for every profile.
     */
    public static boolean FORCE_TEXTURE_VIEW = false;
    public static boolean FORCE_SURFACE_VIEW = false;
    private boolean mIsTablet = false;
    private boolean mDisableTorch = false;
    private boolean mDisableContinuous = false;
    private boolean mDisableMacro = false;
    private float mMinExposureTargetBias = 0.0f;
    /**
     * Protected so subclasses can change it; reported by isCustomMeteringAreaSupported.
     */
    protected boolean mCustomMeteringAreaSupported = true;
    private boolean mUseTextureView = false;
    /**
     * Camera indices, -1 when no camera with that facing was found; hasFrontCamera and
     * hasBackCamera test for >= 0.
     */
    private int mFrontCamera = -1;
    private int mBackCamera = -1;

    public SbDeviceProfile(Context context) {
        this(context, false, false, false, 0.0f);
    }

    public SbDeviceProfile(Context context, boolean disableContinuous) {
        this(context, false, disableContinuous, false, 0.0f);
    }

    /**
     * Queries the camera list on every construction, and isTabletDevice may cast the context to
     * Activity, so on large screens the context must be an Activity.
     */
    public SbDeviceProfile(Context context, boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias) {
        mFrontCamera = SbDeviceProfile.getFirstFrontCamera();
        mBackCamera = SbDeviceProfile.getFirstBackCamera();
        mIsTablet = SbDeviceProfile.isTabletDevice(context);
        mDisableTorch = disableTorch;
        mDisableContinuous = disableContinuous;
        mDisableMacro = disableMacro;
        mMinExposureTargetBias = minExposureTargetBias;
    }

    /**
     * Tests run in order and the first match wins; e.g. SM-G900F passes isGalaxyS5Like and gets
     * SbGalaxySxProfile, and SM-G3508 also starts with SM-G350, so it gets the Core Plus profile
     * before the J7 test in the standard branch is reached. Prefix tests are case-sensitive.
     */
    public static SbDeviceProfile create(Context context, String deviceName) {
        if (deviceName.startsWith("SM-G388")) {
            return new SbXcover3Profile(context, -2);
        } else if (deviceName.startsWith("i9000")) {
            return new SbXcover3Profile(context, -1);
        } else if (SbDeviceProfile.isGalaxyS5Like(deviceName)) {
            return new SbGalaxySxProfile(context);
        } else if (SbDeviceProfile.isGalaxyCorePlus(deviceName)) {
            return new SbGalaxyCorePlusProfile(context);
        } else if (SbDeviceProfile.isGlass(deviceName)) {
            return new SbGlassProfile(context);
        } else if (SbDeviceProfile.isNexus5(deviceName) || SbDeviceProfile.isNexus6P(deviceName)){
            return new SbNexus5Profile(context);
        } else {

            // Flags for the standard profile come from exact names and family tests; e.g. HTC One
            // X disables torch, continuous focus and macro, while GT-P1000 disables only the
            // torch.
            boolean disableTorch = deviceName.equals("GT-P1000") || deviceName.equals("HTC One X");
            // Continuous focus is disabled only for the one exact name checked here.
            boolean disableContinuous = deviceName.equals("HTC One X");
            // Macro is also disabled when Build.BRAND is kyocera in any letter case, whatever
            // deviceName is.
            boolean disableMacro = deviceName.equals("M100") || deviceName.equals("HTC One X") || Build.BRAND.equalsIgnoreCase("kyocera")
                    || deviceName.equals("LG-P880") || SbDeviceProfile.isGalaxyS6(deviceName)
                    || SbDeviceProfile.isGalaxyNote5(deviceName) || SbDeviceProfile.isGalaxyJ7(deviceName)
                    || SbDeviceProfile.isGalaxyS6Edge(deviceName);
            // The conditional operator binds looser than ||, so the whole OR chain picks the
            // value: e.g. GT-I9300 gets -1.0f and an unmatched name 0.0f.
            float minExposureTargetBias = SbDeviceProfile.isGalaxyS3(deviceName) || SbDeviceProfile.isGalaxyS4(deviceName)
                    || SbDeviceProfile.isGalaxyS5Like(deviceName) || SbDeviceProfile.isGalaxyS6(deviceName) ? -1.0f : 0.0f;

            return new SbStandardProfile(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias);
        }
    }

    /**
     * Width and height in pixels of the default display as reported at the time of the call.
     */
    public static Point getDisplaySize(Context context) {
        final WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        final Display display = wm.getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    /**
     * Returns the lowest index whose facing is back; an exception for one index is printed and
     * that index skipped, and -1 means no back camera or no cameras at all.
     */
    private static int getFirstBackCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return cameraIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Same scan as getFirstBackCamera, for front-facing cameras.
     */
    private static int getFirstFrontCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return cameraIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private boolean isCyanogenMod() {
        return System.getProperty("os.version").contains("cyanogenmod") || Build.HOST.contains("cyanogenmod");
    }

    /**
     * In these family tests startsWith matches case-sensitive prefixes and equalsIgnoreCase whole
     * names in any case; families overlap, e.g. SM-G925 and 404SC pass both isGalaxyS6 and
     * isGalaxyS6Edge.
     */
    public static boolean isGalaxyCorePlus(String deviceName) {
        return deviceName.startsWith("SM-G350");
    }

    public static boolean isGalaxyJ7(String deviceName) {
        return deviceName.startsWith("SM-J700") || deviceName.startsWith("SM-G3508") || deviceName.startsWith("SM-J710");
    }

    public static boolean isGalaxyNote5(String deviceName) {
        return deviceName.startsWith("SM-N920");
    }

    /**
     * endsWith lets names carrying a leading prefix, such as SAMSUNG-SGH-I717, match too.
     */
    public static boolean isGalaxyNoteOne(String deviceName) {
        return deviceName.startsWith("GT-N7000") || deviceName.startsWith("GT-N7005")
                || deviceName.startsWith("SHV-E160") || deviceName.endsWith("SGH-I717")
                || deviceName.equals("SC-05D") || deviceName.endsWith("SGH-T879")
                || deviceName.equals("GT-I9220") || deviceName.equals("GT-I9228")
                || deviceName.equals("SCH-I889");
    }

    public static boolean isGalaxyS3(String deviceName) {
        return deviceName.equalsIgnoreCase("SGH-T999")
                || deviceName.equalsIgnoreCase("SCH-I535")
                || deviceName.equalsIgnoreCase("SPH-L710T")
                || deviceName.equalsIgnoreCase("SGH-I748")
                || deviceName.equalsIgnoreCase("Gravity")
                || deviceName.equalsIgnoreCase("SCH-L710")
                || deviceName.equalsIgnoreCase("SPH-L710")
                || deviceName.equalsIgnoreCase("SC-06D")
                || deviceName.equalsIgnoreCase("GravityQuad")
                || deviceName.equalsIgnoreCase("SHV-E210S")
                || deviceName.equalsIgnoreCase("SCH-R530M")
                || deviceName.equalsIgnoreCase("GT-I9300T")
                || deviceName.equalsIgnoreCase("SHV-E210K")
                || deviceName.equalsIgnoreCase("GT-I9300")
                || deviceName.equalsIgnoreCase("SCH-S968C")
                || deviceName.equalsIgnoreCase("GT-I9305")
                || deviceName.equalsIgnoreCase("SGH-T999N")
                || deviceName.equalsIgnoreCase("SHV-E210L")
                || deviceName.equalsIgnoreCase("SCH-I939")
                || deviceName.equalsIgnoreCase("SGH-T999V")
                || deviceName.equalsIgnoreCase("SCH-R530C")
                || deviceName.equalsIgnoreCase("SC-03E")
                || deviceName.equalsIgnoreCase("SCH-S960L")
                || deviceName.equalsIgnoreCase("SGH-T999L")
                || deviceName.equalsIgnoreCase("SCH-R530U")
                || deviceName.equalsIgnoreCase("SGH-I747M")
                || deviceName.equalsIgnoreCase("GT-I9308")
                || deviceName.equalsIgnoreCase("GT-I9305T")
                || deviceName.equalsIgnoreCase("SCH-I939D")
                || deviceName.equalsIgnoreCase("SCH-R530X")
                || deviceName.equalsIgnoreCase("SAMSUNG-SGH-I747")
                || deviceName.equalsIgnoreCase("SHW-M440S")
                || deviceName.equalsIgnoreCase("SCH-I535PP")
                || deviceName.equalsIgnoreCase("GT-I9305N");
    }

    public static boolean isGalaxyS4(String deviceName) {
        return deviceName.equalsIgnoreCase("GT-I9500")
                || deviceName.equalsIgnoreCase("GT-I9502")
                || deviceName.equalsIgnoreCase("GT-I9505")
                || deviceName.equalsIgnoreCase("SC-04E")
                || deviceName.equalsIgnoreCase("SCH-I545")
                || deviceName.equalsIgnoreCase("SCH-I959")
                || deviceName.equalsIgnoreCase("SCH-R970")
                || deviceName.equalsIgnoreCase("SGH-I337")
                || deviceName.equalsIgnoreCase("SGH-M919")
                || deviceName.equalsIgnoreCase("SHV-E300K")
                || deviceName.equalsIgnoreCase("SHV-E300S")
                || deviceName.equalsIgnoreCase("SPH-L720");
    }

    public static boolean isGalaxyS5(String deviceName) {
        return deviceName.startsWith("SM-G900") || deviceName.startsWith("GT-I9600");
    }

    public static boolean isGalaxyS5Like(String deviceName) {
        return isGalaxyS5(deviceName)
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G870A")
                || deviceName.startsWith("SM-G870")
                || deviceName.startsWith("SM-G800")
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G800A");
    }

    public static boolean isGalaxyS6(String deviceName) {
        return deviceName.startsWith("SM-G925")
                || deviceName.startsWith("SM-G920")
                || deviceName.equalsIgnoreCase("SCV31")
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G925A")
                || deviceName.equalsIgnoreCase("404SC")
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G920AZ")
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G920A")
                || deviceName.equalsIgnoreCase("SAMSUNG-SM-G890A");
    }

    public static boolean isGalaxyS6Edge(String deviceName) {
        return deviceName.startsWith("SM-G925")
                || deviceName.equalsIgnoreCase("404SC")
                || deviceName.startsWith("SM-G928")
                || deviceName.startsWith("SM-G987")
                || deviceName.startsWith("SAMSUNG-SM-G928");
    }

    /**
     * Decides from Build.MODEL and not from the argument, so the result is the same whatever name
     * is passed.
     */
    public static boolean isGlass(String manufacturer) {
        return Build.MODEL.startsWith("Glass");
    }

    public static boolean isNexus5(String deviceName) {
        return deviceName.equalsIgnoreCase("Nexus 5");
    }

    public static boolean isNexus6(String deviceName) {
        return deviceName.equalsIgnoreCase("Nexus 6");
    }

    public static boolean isNexus6P(String deviceName) {
        return deviceName.equalsIgnoreCase("Nexus 6P");
    }

    /**
     * True only for large or xlarge layouts whose densityDpi is exactly medium, high, tv or xhigh;
     * other densities, such as xxhigh, or any smaller layout give false. On a large layout the
     * context is cast to Activity, which throws ClassCastException for other contexts.
     */
    private static boolean isTabletDevice(Context context) {
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi;

            return density == DisplayMetrics.DENSITY_HIGH
                    || density == DisplayMetrics.DENSITY_MEDIUM
                    || density == DisplayMetrics.DENSITY_TV
                    || density == DisplayMetrics.DENSITY_XHIGH;
        }

        return false;
    }

    /**
     * Converts a bias in EV into whole compensation steps and clamps it to the camera's range;
     * e.g. step 0.5 and bias -1.0 give round(-2.0) = -2, inside -4..4. With a zero step the
     * quotient is infinite or NaN, which Math.round turns into an int extreme or 0 before
     * clamping.
     */
    public static void setExposureTargetBias(Camera.Parameters parameters, float targetBias) {
        int minExposureCompensation = parameters.getMinExposureCompensation();
        int numExposureStep = Math.round(targetBias / parameters.getExposureCompensationStep());
        numExposureStep = Math.max(minExposureCompensation, numExposureStep);
        numExposureStep = Math.min(parameters.getMaxExposureCompensation(), numExposureStep);
        parameters.setExposureCompensation(numExposureStep);
    }

    /**
     * Picks the range with the highest maximum not above frameRate, preferring the larger minimum
     * on ties; values are fps times 1000. E.g. with limit 30000 and ranges [7000,30000],
     * [15000,30000], [30000,30000], [24000,24000] the scan ends on [30000,30000]. If every maximum
     * exceeds the limit nothing is set; useSameValue pins both ends to the chosen maximum.
     */
    public static void setHighestAvailablePreviewFrameRate(Camera.Parameters parameters, int frameRate, boolean useSameValue) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        if (supportedPreviewFpsRanges.size() == 0) {
            return;
        }
        int[] bestRange = null;
        for (int[] range : supportedPreviewFpsRanges) {
            // Skipped when above the limit or not better than the current best: a lower maximum,
            // or the same maximum with a minimum no larger.
            if (range[1] > frameRate || (bestRange != null && (range[1] <= bestRange[1] && (range[1] != bestRange[1] || range[0] <= bestRange[0])))) {
                continue;
            }
            bestRange = range;
        }
        if (bestRange != null) {
            if (useSameValue) {
                parameters.setPreviewFpsRange(bestRange[1], bestRange[1]);
            } else {
                parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
            }
        }
    }

    /**
     * SbGlassProfile overrides this with a high-density strategy.
     */
    public SbResolutionStrategy createDefaultResolutionStrategy() {
        return new SbLegacyResolutionStrategy();
    }

    public int getBackCamera() {
        return mBackCamera;
    }

    /**
     * Off when torch is disabled for the profile, when no flash-mode list exists, or when neither
     * torch nor "on" is supported; otherwise torch is preferred and "on" is used only when torch
     * is missing.
     */
    public String getFlashModeForTorch(Camera.Parameters parameters) {
        if (mDisableTorch) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();

        if (flashModes == null) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }

        if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) &&
                !flashModes.contains("on")) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }

        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return Camera.Parameters.FLASH_MODE_TORCH;
        } else {
            return "on";
        }
    }

    public int getFrontCamera() {
        return mFrontCamera;
    }

    public float getMinExposureTargetBias() {
        return mMinExposureTargetBias;
    }

    public boolean hasBackCamera() {
        return mBackCamera >= 0;
    }

    /**
     * 0 selects the back camera; every other value, not only 1, is treated as front.
     */
    public boolean hasCamera(int cameraType) {
        if (cameraType == 0) {
            return hasBackCamera();
        } else {
            return hasFrontCamera();
        }
    }

    public boolean hasFrontCamera() {
        return mFrontCamera >= 0;
    }

    public boolean isContinuousDisabled() {
        return mDisableContinuous;
    }

    public boolean isCustomMeteringAreaSupported() {
        return mCustomMeteringAreaSupported;
    }

    public boolean isMacroDisabled() {
        return mDisableMacro;
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    /**
     * Adjusts the passed parameters in place; SbGalaxyCorePlusProfile, SbGlassProfile and
     * SbNexus5Profile each pass max(getMinExposureTargetBias(), scaleFactor) to
     * setExposureTargetBias and choose a preview fps range.
     */
    public abstract void setupCameraParameters(Camera.Parameters parameters, float scaleFactor);

    public final boolean shouldUseTextureView() {
        // Parsed as (!FORCE_SURFACE_VIEW && mUseTextureView) || FORCE_TEXTURE_VIEW, so forcing
        // texture wins even when surface is forced too, and mUseTextureView counts only while
        // surface is not forced.
        return !FORCE_SURFACE_VIEW && mUseTextureView || FORCE_TEXTURE_VIEW;
    }
}
