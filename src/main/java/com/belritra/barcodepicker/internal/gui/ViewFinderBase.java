/*
 * Draws a scanner viewfinder overlay: the base class holds portrait and landscape rects as
 * fractions of the view, plus colors, corner radius, line width and flags, while each subclass
 * supplies drawIndicatorInRect. draw turns the rect for the current rotation into view pixels
 * through getViewfinderRect, paints the logo first and then the indicator over it. Pixel rects are
 * only non-empty after onSizeChanged has supplied the view size, and restoreDefaults sets that
 * size back to zero, so another onSizeChanged must follow it.
 */
package com.belritra.barcodepicker.internal.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.belritra.barcodepicker.internal.gui.view.BelritraLogo;
import com.belritra.base.system.SbSystemUtils;

public abstract class ViewFinderBase {

    private Context mContext = null;
    private int mColor = 0;
    private int mRecognizedColor = 0;
    private boolean mShouldDrawIndicator = true;
    private boolean mShouldDrawLogo = true;

    private int mLineWidth = 0;
    /**
     * Pixels per dp, taken from the conversion of 100 dp scaled by 0.01; e.g. 100 dp = 263 px
     * gives 2.63, which pxFromDp multiplies by a dp count and rounds.
     */
    private float mPxFromDpFactor = 0.0f;
    private int mCornerRadius = 0;

    /**
     * One rect per orientation, left/right as fractions of the view width and top/bottom as
     * fractions of the height; getViewfinderRect multiplies them by the current view size.
     */
    private RectF mPortraitRect = null;
    private RectF mLandscapeRect = null;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private boolean mActive = false;
    /**
     * Set from the tablet argument; it is passed to the logo and, when true, stops the logo from
     * being embedded in the viewfinder rect.
     */
    private boolean mIsLegacy = false;

    final protected BelritraLogo mLogo;

    public ViewFinderBase(Context context, boolean tablet) {
        this(context, tablet, null);
    }

    public ViewFinderBase(Context context, boolean tablet, ViewFinderBase copyFrom) {
        mContext = context;
        mIsLegacy = tablet;
        // The factor must be set before restoreDefaults, because restoreDefaults calls
        // setLineWidth, which converts through pxFromDp; with the factor still 0 the line width
        // would become 0.
        mPxFromDpFactor = SbSystemUtils.pxFromDp(mContext, 100) * 0.01f;
        mLogo = new BelritraLogo(context, mIsLegacy);

        restoreDefaults();
        // Copying runs after restoreDefaults so the source's values overwrite the defaults.
        if (copyFrom != null) {
            copyFrom.setPropertiesOnViewfinder(this);
        }
    }


    public abstract void drawIndicatorInRect(Context context, Canvas canvas, Rect rect);


    /**
     * Resets the view size, replaces both rects with new default objects and resets indicator,
     * colors, radius, line width and active state; the logo flag is left as it is.
     */
    public void restoreDefaults() {
        mViewWidth = mViewHeight = 0;

        restoreDefaultRects();
        setShouldDrawIndicator(true);
        setColor(Color.WHITE);
        setRecognizedColor(Color.rgb(57, 192, 204));
        setCornerRadius(10);
        setLineWidth(1);
        setActive(false);
    }


    public final void draw(Canvas canvas) {

        // Computed once and used by both the logo and the indicator, so both see the same rect;
        // when the indicator is off only the logo is drawn.
        Rect r = getViewfinderRect();

        if (mShouldDrawLogo) {
            mLogo.draw(mContext, canvas, mViewHeight, r, shouldEmbedLogoInViewfinderRect());
        }

        if (!mShouldDrawIndicator) {
            return;
        }

        this.drawIndicatorInRect(mContext, canvas, r);
    }

    public boolean shouldEmbedLogoInViewfinderRect() {
        return mShouldDrawLogo && !mIsLegacy;
    }

    public void onSizeChanged(int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
    }


    /**
     * Returns the viewfinder rect in view pixels for the current display
     * rotation. The rects are stored as values normalized to the width and
     * height of the view; if the chosen rect comes too close to the edges
     * of the view, the default rects are restored.
     *
     * @return the viewfinder rect in view pixels
     */
    public Rect getViewfinderRect() {
        // Display rotation 0 or 180 selects the landscape rect, any other rotation the portrait
        // rect.
        final boolean landscape =
                (SbSystemUtils.getDisplayRotation(mContext) == 0) ||
                        (SbSystemUtils.getDisplayRotation(mContext) == 180);


        RectF rect = landscape ? mLandscapeRect : mPortraitRect;

        // Only one axis is checked per call, since an x violation resets and skips the y test;
        // that is enough because the defaults pass both (x within 0.005..0.995, y within
        // 0.03..0.97).
        if ((rect.left < 0.005f) || (rect.right > 0.995)) {
            Log.e("BelritraBarcodeScanner",
                    "The viewfinder can't extend past the picker's view on either side of the x axis - resetting to defaults");
            Log.e("BelritraBarcodeScanner",
                    "Check your settings for the scanningHotSpot and viewfinder size and adjust them to fit within the picker's view.");
            restoreDefaultRects();
            rect = landscape ? mLandscapeRect : mPortraitRect;
        } else if ((rect.top < 0.03f) || (rect.bottom > 0.97f)) {
            Log.e("BelritraBarcodeScanner",
                    "The viewfinder can't extend past the picker's view on either side of the y axis - resetting to defaults\"");
            Log.e("BelritraBarcodeScanner",
                    "Check your settings for the scanningHotSpot and viewfinder size and adjust them to fit within the picker's view.");
            restoreDefaultRects();
            rect = landscape ? mLandscapeRect : mPortraitRect;
        }

        // Casts truncate; e.g. the default portrait rect on a 1080 by 1920 view gives left 54, top
        // 576, right 1026, bottom 1344.
        final int left = (int) (rect.left * mViewWidth);
        final int top = (int) (rect.top * mViewHeight);
        final int right = (int) (rect.right * mViewWidth);
        final int bottom = (int) (rect.bottom * mViewHeight);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Creates new RectF objects instead of mutating, so a rect passed in through a setter or
     * shared by setPropertiesOnViewfinder is left unchanged.
     */
    private void restoreDefaultRects() {
        mPortraitRect = new RectF(0.050000012f, 0.3f, 0.95f, 0.7f);
        mLandscapeRect = new RectF(0.19999999f, 0.3f, 0.8f, 0.7f);
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isLegacy() {
        return mIsLegacy;
    }

    /**
     * E.g. factor 2.63 and 1 dp gives round(2.63) = 3 px.
     */
    public int pxFromDp(int dp) {
        return Math.round(mPxFromDpFactor * dp);
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setLandscapeRect(RectF landscapeRect) {
        mLandscapeRect = landscapeRect;
    }

    public void setLineWidth(int lineWidth) {
        // Input is in dp and the stored value in pixels, so the result depends on mPxFromDpFactor
        // already being set.
        mLineWidth = pxFromDp(lineWidth);
    }

    public void setPortraitRect(RectF portraitRect) {
        mPortraitRect = portraitRect;
    }

    /**
     * Copies the indicator flag, both colors, both rects and the active state onto the target; the
     * rects are handed over as the same RectF objects, so both viewfinders share them until either
     * side replaces them. Corner radius, line width and the logo flag are not copied.
     */
    public void setPropertiesOnViewfinder(ViewFinderBase viewFinder) {
        viewFinder.setShouldDrawIndicator(mShouldDrawIndicator);
        viewFinder.setColor(mColor);
        viewFinder.setRecognizedColor(mRecognizedColor);
        viewFinder.setPortraitRect(mPortraitRect);
        viewFinder.setLandscapeRect(mLandscapeRect);
        viewFinder.setActive(mActive);
    }

    public void setRecognizedColor(int recognizedColor) {
        mRecognizedColor = recognizedColor;
    }

    public void setShouldDrawIndicator(boolean state) {
        mShouldDrawIndicator = state;
    }

    public void setShouldDrawLogo(boolean state) {
        mShouldDrawLogo = state;
    }

    public int getColor() {
        return mColor;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    public RectF getLandscapeRect() {
        return mLandscapeRect;
    }

    public RectF getPortraitRect() {
        return mPortraitRect;
    }

    public int getRecognizedColor() {
        return mRecognizedColor;
    }
}
