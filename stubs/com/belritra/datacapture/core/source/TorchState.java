// Stand-in for the unserved barcode SDK: the torch state.
package com.belritra.datacapture.core.source;

public enum TorchState {
    ON,
    OFF
}
