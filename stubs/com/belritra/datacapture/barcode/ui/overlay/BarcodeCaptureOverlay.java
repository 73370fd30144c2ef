// Stand-in for the unserved barcode SDK: the overlay of a barcode
// capture on the preview. It draws the viewfinder rectangle, when one is set, and the scan area
// guides, when shown.
package com.belritra.datacapture.barcode.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;

public class BarcodeCaptureOverlay {
    private final BarcodeCapture barcodeCapture;
    private final OverlayView view;
    private RectangularViewfinder viewfinder;
    private boolean shouldShowScanAreaGuides;

    private BarcodeCaptureOverlay(BarcodeCapture barcodeCapture, Context context) {
        this.barcodeCapture = barcodeCapture;
        this.view = new OverlayView(context);
    }

    /** Makes the overlay and adds it to the view. */
    public static BarcodeCaptureOverlay newInstance(BarcodeCapture barcodeCapture, DataCaptureView view) {
        BarcodeCaptureOverlay overlay = new BarcodeCaptureOverlay(barcodeCapture, view.getContext());
        view.addOverlay(overlay);
        return overlay;
    }

    public View getView() {
        return view;
    }

    public BarcodeCapture getBarcodeCapture() {
        return barcodeCapture;
    }

    public void setViewfinder(RectangularViewfinder viewfinder) {
        this.viewfinder = viewfinder;
        view.invalidate();
    }

    public RectangularViewfinder getViewfinder() {
        return viewfinder;
    }

    public boolean getShouldShowScanAreaGuides() {
        return shouldShowScanAreaGuides;
    }

    public void setShouldShowScanAreaGuides(boolean shouldShowScanAreaGuides) {
        this.shouldShowScanAreaGuides = shouldShowScanAreaGuides;
        view.invalidate();
    }

    private class OverlayView extends View {
        private final Paint paint = new Paint();

        OverlayView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            if (viewfinder != null) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(w * 0.1f, h * 0.35f, w * 0.9f, h * 0.65f, paint);
            }
            if (shouldShowScanAreaGuides) {
                paint.setColor(Color.YELLOW);
                canvas.drawRect(w * 0.05f, h * 0.05f, w * 0.95f, h * 0.95f, paint);
            }
        }
    }
}
