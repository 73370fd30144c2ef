// Stand-in for the unserved barcode SDK: the device camera. A
// camera is a device, so this one films nothing: it is handed an image (showImage, or showCode,
// which draws a code with ZXing's encoder) and, while it is on, passes it as one frame to the
// context it feeds, whose capture modes decode it.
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
     * Puts an image in front of the camera: ARGB pixels, row by row. While the camera is on and
     * feeds a context, the image becomes one frame for it; returns whether it was filmed.
     */
    public boolean showImage(int width, int height, int[] argb) {
        if (currentState != FrameSourceState.ON || context == null) {
            return false;
        }
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < luminance.length; i++) {
            int p = argb[i];
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        context.processFrame(new FrameData(width, height, luminance));
        return true;
    }

    /**
     * Puts a label with the code in front of the camera: the code as a QR code, and below it as a
     * product barcode (EAN-13 or EAN-8 when the digits form one, else Code 128).
     */
    public boolean showCode(String code) {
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
        int[] argb = new int[width * height];
        java.util.Arrays.fill(argb, 0xffffffff);
        draw(qr, argb, width, 0);
        draw(bars, argb, width, qr.getHeight() + 40);
        return showImage(width, height, argb);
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

    private static void draw(BitMatrix matrix, int[] argb, int width, int top) {
        int left = (width - matrix.getWidth()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    argb[(top + y) * width + left + x] = 0xff000000;
                }
            }
        }
    }
}
