/*
 * Lays out controls in a horizontal row and keeps each torch button tied to the current frame
 * source. Every added control goes into a list, but only a TorchSwitchControl puts a view on
 * screen, its torch button, which gets one shared set of layout params. setFrameSource passes a
 * Camera to every torch button already in the list, and addControl passes the stored camera to
 * buttons added later, so the two calls can come in either order. A static top-left params object
 * is exposed for placing the row inside a RelativeLayout.
 */
package com.belritra.datacapture.core.internal.module.ui.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritra.datacapture.core.internal.sdk.utils.PixelExtensionsKt;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSource;
import com.belritra.datacapture.core.ui.control.Control;
import com.belritra.datacapture.core.ui.control.TorchSwitchControl;

import java.util.ArrayList;
import java.util.Iterator;

public final class ControlLayout extends LinearLayout {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * A single params instance is shared by every torch button; the static block below centres it
     * and adds a 15 dp right margin.
     */
    private static final LinearLayout.LayoutParams torchButtonLayoutParams = new LinearLayout.LayoutParams(PixelExtensionsKt.pxFromDp(40), PixelExtensionsKt.pxFromDp(40));
    private static final RelativeLayout.LayoutParams topLeftLayoutParams;

    static {
        torchButtonLayoutParams.gravity = Gravity.CENTER;
        torchButtonLayoutParams.rightMargin = PixelExtensionsKt.pxFromDp(15);
        // -2 is WRAP_CONTENT for both dimensions; the rules and margins put the view 15 dp in from
        // the parent's top-left corner.
        topLeftLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        topLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftLayoutParams.topMargin = PixelExtensionsKt.pxFromDp(15);
        topLeftLayoutParams.leftMargin = PixelExtensionsKt.pxFromDp(15);
    }

    /**
     * Holds each added control in insertion order so a later setFrameSource can reach every torch
     * button, including ones added before any source was set.
     */
    private final ArrayList<Control> controls = new ArrayList<>();
    private FrameSource frameSource;

    public ControlLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public static final RelativeLayout.LayoutParams getTopLeftLayoutParams() {
        return topLeftLayoutParams;
    }

    public final void removeControl(Control control) {
        // Other control types only leave the list, because they never added a view.
        controls.remove(control);

        if (control instanceof TorchSwitchControl) {
            removeView(((TorchSwitchControl) control).getTorchButton$sdc_core_android_release());
        }

    }

    public final void addControl(Control control) {
        controls.add(control);

        if (control instanceof TorchSwitchControl) {
            TorchButton torchButton = ((TorchSwitchControl) control).getTorchButton$sdc_core_android_release();
            torchButton.setLayoutParams(torchButtonLayoutParams);
            // A null or non-Camera source leaves the button's current camera unchanged.
            if (frameSource instanceof Camera) {
                torchButton.setCamera((Camera) frameSource);
            }

            addView(((TorchSwitchControl) control).getTorchButton$sdc_core_android_release());
        }

    }

    public final void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;

        // A source that is not a Camera updates the field only, and buttons keep the camera they
        // already have.
        if (frameSource instanceof Camera) {
            Iterator iterator = controls.iterator();

            while (iterator.hasNext()) {
                Control control = (Control) iterator.next();
                if (control instanceof TorchSwitchControl) {
                    ((TorchSwitchControl) control).getTorchButton$sdc_core_android_release().setCamera((Camera) frameSource);
                }
            }
        }

    }

    /**
     * Has no state; the byte constructor only delegates to the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

    }
}
