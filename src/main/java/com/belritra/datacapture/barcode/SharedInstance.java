/*
 * Provides one eagerly created instance visible within the package; the private constructor
 * prevents creating others.
 */
package com.belritra.datacapture.barcode;

public final class SharedInstance {
    static final SharedInstance instance = new SharedInstance();

    private SharedInstance() {
    }
}
