/*
 * Has one method, which attaches the implementer to a given ViewGroup container.
 */
package com.belritra.datacapture.barcode;

import android.view.ViewGroup;

public interface ViewContainerAttacher {
  public void addToContainer(ViewGroup container);
}
