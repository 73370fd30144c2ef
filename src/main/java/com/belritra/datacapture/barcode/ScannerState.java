package com.belritra.datacapture.barcode;

public enum ScannerState {

    Initialized,

    Started,

    Stopped,

    Frozen;

    /**
     * Returns true if the current state is `Started`, false otherwise.
     *
     * @return whether it is started or not.
     */
    public final boolean isStarted() {
        // Only Started returns true; Initialized, Stopped and Frozen all return false.
        return this == Started;
    }
}
