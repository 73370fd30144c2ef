/*
 * Shows a camera's torch state as a multi-state button and keeps that display in step with the
 * camera. At construction it registers an image for every TorchButtonState and starts in the off
 * state. While attached to a window it is registered as the camera's torch listener, and setCamera
 * moves that registration to a new camera and installs a touch listener bound to it.
 * syncTorchState reads the camera's desired state and passes it through the same callbacks the
 * camera uses, so the shown image and the cached torchState always change together.
 */
package com.belritra.datacapture.core.internal.module.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.TorchState;

import java.util.Iterator;

import static java.util.Arrays.asList;

@SuppressLint("ViewConstructor")
public final class TorchButton extends ControlButtonBase implements Camera.TorchListener {

    private Camera camera;
    /**
     * Last state reported by the camera or by a sync; the touch listener reads it to choose the
     * pressed image and the state to request.
     */
    private TorchState torchState;

    public TorchButton(Context context) {
        super(context);
        torchState = TorchState.OFF;
        TorchButtonState[] torchButtonStateArray = TorchButtonState.values();
        Iterator iterator = asList(torchButtonStateArray).iterator();

        while (iterator.hasNext()) {
            TorchButtonState state = (TorchButtonState) iterator.next();
            addState(state.getKey(), state.getImage());
        }
        // Matches the OFF torchState set above until a camera is synced.
        setState(TorchButtonState.STATE_OFF);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Syncs before registering so that a change made while detached appears right away; with
        // no camera, nothing changes.
        syncTorchState(camera);
        if (this.camera != null) {
            Camera camera = this.camera;
            camera.addTorchListener$sdc_core_android_release(this);
        }

    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.camera != null) {
            Camera camera = this.camera;
            // Pairs with the registration in onAttachedToWindow, so the camera holds this view as
            // a listener only while it is attached.
            camera.removeTorchListener$sdc_core_android_release(this);
        }

    }

    @Override
    public final void onTorchTurnedOff() {
        setState(TorchButtonState.STATE_OFF);
        torchState = TorchState.OFF;
    }

    @Override
    public final void onTorchTurnedOn() {
        setState(TorchButtonState.STATE_ON);
        torchState = TorchState.ON;
    }

    private void setState(TorchButtonState state) {
        showState(state.getKey());
    }

    public final void setCamera(Camera camera) {
        // While attached, the torch listener moves from the old camera to the new one.
        if (isAttachedToWindow() && this.camera != null) {
            this.camera.removeTorchListener$sdc_core_android_release(this);
        }
        this.camera = camera;
        // A null camera leaves the button unregistered, and the touch listener created below then
        // gets null too.
        if (isAttachedToWindow() && camera != null) {
            camera.addTorchListener$sdc_core_android_release(this);
        }
        syncTorchState(camera);
        setOnTouchListener(new TorchButtonTouchListener(this, camera));
    }

    private void syncTorchState(Camera camera) {
        if (camera != null) {
            TorchState desiredTorchState = camera.getDesiredTorchState();
            // Only OFF and ON are handled; any other desired state leaves the button as it is.
            switch (desiredTorchState) {
                case OFF:
                    onTorchTurnedOff();
                    break;
                case ON:
                    onTorchTurnedOn();
            }
        }

    }

    // Accessors used by the touch listener.
    public static final void updateState(TorchButton torchButton, TorchButtonState state) {
        // Static accessors that let the touch listener change the image and read torchState.
        torchButton.setState(state);
    }

    public static final TorchState getTorchState(TorchButton torchButton) {
        return torchButton.torchState;
    }

}
