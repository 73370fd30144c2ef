// Stand-in for the unserved barcode SDK: the device camera. A
// camera is a device, so this one films nothing: it is shown a code (showCode, whose label is drawn
// with ZXing's encoder) and, while it is on, passes the label as one frame to the context it feeds,
// whose capture modes decode it.
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class Camera {
    private static Camera defaultCamera;

    private FrameSourceState currentState = FrameSourceState.OFF;
    private TorchState desiredTorchState = TorchState.OFF;
    private CameraSettings settings = new CameraSettings();
    private DataCaptureContext context;

    /** The device's one camera. */
    public static synchronized Camera getDefaultCamera() {
        if (defaultCamera == null) {
            defaultCamera = new Camera();
        }
        return defaultCamera;
    }

    public void applySettings(CameraSettings settings) {
        this.settings = settings;
    }

    public void switchToDesiredState(FrameSourceState state) {
        switchToDesiredState(state, null);
    }

    /** Switches at once; whenDone, if given, runs afterwards. */
    public void switchToDesiredState(FrameSourceState state, Runnable whenDone) {
        currentState = state;
        if (whenDone != null) {
            whenDone.run();
        }
    }

    public FrameSourceState getCurrentState() {
        return currentState;
    }

    public TorchState getDesiredTorchState() {
        return desiredTorchState;
    }

    public void setDesiredTorchState(TorchState state) {
        desiredTorchState = state;
    }

    /** Called by DataCaptureContext.setFrameSource. */
    public void attachTo(DataCaptureContext context) {
        this.context = context;
    }

    /**
     * Puts a label with the code in front of the camera: the code as a QR code, and below it as a
     * product barcode (EAN-13 or EAN-8 when the digits form one, else Code 128).
     */
    public boolean showCode(String code) {
        FrameData label = label(code);
        if (currentState != FrameSourceState.ON || context == null) {
            return false;
        }
        context.processFrame(label);
        return true;
    }

    /** The label of a code, as a camera films it (the luminance of each pixel, row by row). */
    public static FrameData label(String code) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix qr;
        BitMatrix bars;
        try {
            qr = writer.encode(code, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Cannot draw code " + code, e);
        }
        try {
            bars = writer.encode(code, productFormat(code), 480, 160);
        } catch (WriterException | IllegalArgumentException e) {
            // Code 128 draws printable ASCII only; such a code is shown as a QR code alone.
            bars = new BitMatrix(1, 1);
        }
        int width = Math.max(qr.getWidth(), bars.getWidth());
        int height = qr.getHeight() + 40 + bars.getHeight();
        byte[] luminance = new byte[width * height];
        java.util.Arrays.fill(luminance, (byte) 0xff);
        draw(qr, luminance, width, 0);
        draw(bars, luminance, width, qr.getHeight() + 40);
        return new FrameData(width, height, luminance);
    }

    private static BarcodeFormat productFormat(String code) {
        if (code.matches("\\d{13}") && checkDigitHolds(code)) {
            return BarcodeFormat.EAN_13;
        }
        if (code.matches("\\d{8}") && checkDigitHolds(code)) {
            return BarcodeFormat.EAN_8;
        }
        return BarcodeFormat.CODE_128;
    }

    private static boolean checkDigitHolds(String code) {
        int sum = 0;
        int n = code.length();
        for (int i = 0; i < n - 1; i++) {
            int digit = code.charAt(n - 2 - i) - '0';
            sum += i % 2 == 0 ? digit * 3 : digit;
        }
        return (10 - sum % 10) % 10 == code.charAt(n - 1) - '0';
    }

    private static void draw(BitMatrix matrix, byte[] luminance, int width, int top) {
        int left = (width - matrix.getWidth()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    luminance[(top + y) * width + left + x] = 0;
                }
            }
        }
    }
}
