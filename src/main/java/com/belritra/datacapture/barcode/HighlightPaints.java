/*
 * Creates one anti-aliased, filled-and-stroked Paint during static setup. getHighlightPaint
 * returns that same instance on every call, so a change made by one caller is seen by all.
 */
package com.belritra.datacapture.barcode;

import android.graphics.Paint;

abstract class HighlightPaints {

  private static final Paint highlightPaint;

  static {
    // The colour puts the alpha byte in bits 24 to 31 and 255 in the red bits 16 to 23, leaving
    // green and blue at 0.
    Paint trackingHighlightPaint = new Paint();
    trackingHighlightPaint.setAntiAlias(true);
    // Red with 30% alpha
    trackingHighlightPaint.setColor(
        v6.n_2.j((int) (v6.n_2.i(0.3f, 0.0f, 1.0f) * 255), 0, 255) << 24
            | (255 << 16));
    trackingHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    highlightPaint = trackingHighlightPaint;
  }

  public static Paint getHighlightPaint() {
    return HighlightPaints.highlightPaint;
  }
}
