/*
 * Four lifecycle states, with ordinals from Initialized 0 to Destroyed 3.
 */
package com.belritra.datacapture.barcode;

public enum LifecycleState {
    Initialized,
    Resumed,
    Paused,
    Destroyed
}
