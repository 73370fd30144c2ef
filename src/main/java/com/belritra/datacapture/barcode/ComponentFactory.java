package com.belritra.datacapture.barcode;

/**
 * Component factory.
 */

public final class ComponentFactory {

  private ComponentFactory() {}

  /**
   * Get Barcode Pick style provider factory
   *
   * @return BarcodePickStyleProviderFactory return the barcode pick style provider factory.
   */
  public static BarcodePickStyleProviderFactory createDefault() {
    // Each call returns a new DefaultComponent; no instance is shared.
    return new DefaultComponent();
  }
}
