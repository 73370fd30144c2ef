// Stand-in for the unserved barcode SDK: the barcode capture mode.
// Its engine decodes each frame with ZXing core, reading only the enabled symbologies (light-on-dark
// too where a symbology allows it), and reports what it found to its listeners.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.CameraSettings;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarcodeCapture {
    private final List<BarcodeCaptureListener> listeners = new CopyOnWriteArrayList<>();
    private BarcodeCaptureSettings settings;
    private boolean enabled = true;

    private BarcodeCapture(BarcodeCaptureSettings settings) {
        this.settings = settings;
    }

    public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
        BarcodeCapture capture = new BarcodeCapture(settings);
        if (context != null) {
            context.addMode(capture);
        }
        return capture;
    }

    public static CameraSettings createRecommendedCameraSettings() {
        return new CameraSettings();
    }

    public void addListener(BarcodeCaptureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onObservationStarted(this);
        }
    }

    public void removeListener(BarcodeCaptureListener listener) {
        if (listeners.remove(listener)) {
            listener.onObservationStopped(this);
        }
    }

    public void applySettings(BarcodeCaptureSettings settings) {
        this.settings = settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Decodes one frame while enabled and tells the listeners. */
    public void processFrame(FrameData frame) {
        if (!enabled) {
            return;
        }
        Barcode barcode = decode(frame);
        BarcodeCaptureSession session = new BarcodeCaptureSession(
                barcode == null ? Collections.<Barcode>emptyList() : Collections.singletonList(barcode));
        for (BarcodeCaptureListener listener : listeners) {
            if (barcode != null) {
                listener.onBarcodeScanned(this, session, frame);
            }
            listener.onSessionUpdated(this, session, frame);
        }
    }

    private Barcode decode(FrameData frame) {
        List<BarcodeFormat> formats = new ArrayList<>();
        List<BarcodeFormat> invertedFormats = new ArrayList<>();
        for (Symbology symbology : Symbology.values()) {
            if (settings.getSymbologySettings(symbology).isEnabled()) {
                Collections.addAll(formats, symbology.getFormats());
                if (settings.getSymbologySettings(symbology).isColorInvertedEnabled()) {
                    Collections.addAll(invertedFormats, symbology.getFormats());
                }
            }
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(frame.getLuminance(), frame.getWidth(),
                frame.getHeight(), 0, 0, frame.getWidth(), frame.getHeight(), false);
        Result result = decode(source, formats);
        if (result == null) {
            result = decode(source.invert(), invertedFormats);
        }
        return result == null ? null : new Barcode(result.getText(), Symbology.forFormat(result.getBarcodeFormat()));
    }

    private static Result decode(LuminanceSource source, List<BarcodeFormat> formats) {
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
