/*
 * Declares the scanner lifecycle calls (prepare, start, stop, release, suspend, attach, detach and
 * reset), plus controller access from OverlayProvider.
 */
package com.belritra.datacapture.barcode;

public interface BarcodeScannerLifecycle extends OverlayProvider {

  public void prepare();

  public void start();

  public void stop();

  public void release();

  public void onSuspend();

  public void onAttach();

  public void onDetach();

  public void reset();
}
