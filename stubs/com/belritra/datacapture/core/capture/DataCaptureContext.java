// Stand-in for the unserved barcode SDK: the context that joins a
// frame source (the camera) to the capture modes that decode its frames. The licence key is kept as
// the app gives it; no licence service answers this stand-in, so it accepts no key, and frames are
// decoded only behind an accepted licence.
package com.belritra.datacapture.core.capture;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCaptureContext {
    private final String licenseKey;
    private final List<BarcodeCapture> modes = new CopyOnWriteArrayList<>();
    private Camera frameSource;

    private DataCaptureContext(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static DataCaptureContext forLicenseKey(String licenseKey) {
        return new DataCaptureContext(licenseKey);
    }

    public static Builder builder(String licenseKey) {
        return new Builder(licenseKey);
    }

    public static class Builder {
        private final String licenseKey;

        Builder(String licenseKey) {
            this.licenseKey = licenseKey;
        }

        public DataCaptureContext build() {
            return new DataCaptureContext(licenseKey);
        }
    }

    /** The camera whose frames this context decodes; null detaches the current one. */
    public void setFrameSource(Camera camera) {
        if (frameSource != null) {
            frameSource.attachTo(null);
        }
        frameSource = camera;
        if (camera != null) {
            camera.attachTo(this);
        }
    }

    public Camera getFrameSource() {
        return frameSource;
    }

    public void addMode(BarcodeCapture mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
        }
    }

    public void removeMode(BarcodeCapture mode) {
        modes.remove(mode);
    }

    /** Whether the licence key was accepted: no licence service answers here, so it never is. */
    public boolean isLicenseAccepted() {
        return false;
    }

    /** Hands a frame of the frame source to each capture mode, behind an accepted licence. */
    public void processFrame(FrameData frame) {
        if (!isLicenseAccepted()) {
            return;
        }
        for (BarcodeCapture mode : modes) {
            mode.processFrame(frame);
        }
    }
}
