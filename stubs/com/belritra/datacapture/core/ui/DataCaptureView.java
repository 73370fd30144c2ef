// Stand-in for the unserved barcode SDK: the view of the camera
// preview. The stand-in camera films nothing, so it shows a dark preview area, with the overlays the
// app adds on top, and a note while the context's licence key is refused.
package com.belritra.datacapture.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.capture.DataCaptureContext;

import java.util.HashMap;
import java.util.Map;

public class DataCaptureView extends FrameLayout {
    private final DataCaptureContext dataCaptureContext;
    private final Map<String, Object> properties = new HashMap<>();

    private DataCaptureView(Context context, DataCaptureContext dataCaptureContext) {
        super(context);
        this.dataCaptureContext = dataCaptureContext;
        setBackgroundColor(Color.rgb(32, 32, 32));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dataCaptureContext != null && !dataCaptureContext.isLicenseAccepted()) {
            TextView refused = new TextView(context);
            refused.setText("Barcode SDK: licence key refused");
            refused.setTextColor(Color.WHITE);
            addView(refused, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static DataCaptureView newInstance(Context context, DataCaptureContext dataCaptureContext) {
        return new DataCaptureView(context, dataCaptureContext);
    }

    public DataCaptureContext getDataCaptureContext() {
        return dataCaptureContext;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** Adds an overlay's view on top of the preview, once. */
    public void addOverlay(BarcodeCaptureOverlay overlay) {
        View view = overlay.getView();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
