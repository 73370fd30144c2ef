// Stand-in for the unserved barcode SDK: the camera's on/off state.
package com.belritra.datacapture.core.source;

public enum FrameSourceState {
    ON,
    OFF
}
