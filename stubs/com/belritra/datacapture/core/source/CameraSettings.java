// Stand-in for the unserved barcode SDK: camera settings. The
// stand-in camera has nothing to tune, so the settings hold no values.
package com.belritra.datacapture.core.source;

public class CameraSettings {
}
