/*
 * Declares the injection entry point that ScannerBaseFragment obtains from the generated
 * component.
 */
package it.galrivex.mobile.fragment.scanner;

public interface ScannerInjector {
    
    void inject(NativeBarcodeFragment fragment);
    
}
