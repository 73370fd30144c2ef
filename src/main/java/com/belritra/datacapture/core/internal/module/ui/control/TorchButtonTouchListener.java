/*
 * Turns touches on a torch button into pressed images and torch requests. On press it shows the
 * pressed image for the state the tap will lead to. On release or cancel it asks the camera for
 * the opposite of the button's current torchState, and the final image is left to the torch
 * callbacks on TorchButton.
 */
package com.belritra.datacapture.core.internal.module.ui.control;

import android.view.MotionEvent;
import android.view.View;

import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.TorchState;

final class TorchButtonTouchListener implements View.OnTouchListener {

    private Camera camera;
    private TorchButton torchButton;

    public final boolean onTouch(View v, MotionEvent event) {
        // When the torch is on, pressing shows the off-pressed image. Returning true on
        // ACTION_DOWN is what keeps the later UP or CANCEL events coming to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN && TorchButton.getTorchState(torchButton) == TorchState.ON) {
            TorchButton.updateState(torchButton, TorchButtonState.STATE_OFF_PRESSED);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && TorchButton.getTorchState(torchButton) == TorchState.OFF) {
            TorchButton.updateState(torchButton, TorchButtonState.STATE_ON_PRESSED);
            return true;
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && TorchButton.getTorchState(torchButton) == TorchState.ON) {
            if (camera != null) {
                camera.setDesiredTorchState(TorchState.OFF);
            }

            return true;
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && TorchButton.getTorchState(torchButton) == TorchState.OFF) {
            if (camera != null) {
                camera.setDesiredTorchState(TorchState.ON);
            }

            return true;
        } else {
            // MOVE and any other action, or a torchState that is neither ON nor OFF, is left
            // unconsumed.
            return false;
        }
    }

    TorchButtonTouchListener(TorchButton torchButton, Camera camera) {
        super();
        this.torchButton = torchButton;
        this.camera = camera;
    }

}
