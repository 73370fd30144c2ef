/*
 * An EditText that remembers its four compound drawables, can hide and restore them, and reports
 * taps on them to a DrawableClickListener. setCompoundDrawables stores each non-null drawable
 * before handing all four to the base class. hideDrawables removes the drawables from the screen
 * and turns off tap detection, and showDrawables puts the stored ones back. On ACTION_DOWN,
 * onTouchEvent saves the touch point and then tests the bottom, top, left and right drawables in
 * that order. Top and bottom are treated as horizontally centred through hitsCenteredDrawable, and
 * no callback fires until setDrawableClickListener has supplied a listener.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener;

public class DrawableEditText extends AppCompatEditText {

    /**
     * Every tap test in onTouchEvent checks this flag, so while the drawables are hidden none of
     * them can trigger the listener.
     */
    private boolean drawableClicksEnabled = true;
    /**
     * Each side keeps the last non-null drawable passed to setCompoundDrawables, so showDrawables
     * can restore them after hideDrawables.
     */
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private boolean compoundDrawablesEnabled = true;
    /**
     * The ACTION_DOWN point in view coordinates; hitsCenteredDrawable reads these fields rather
     * than taking the event.
     */
    int touchX;
    int touchY;

    private DrawableClickListener drawableClickListener;

    public DrawableEditText(Context context) {
        this(context, null);
    }//constructor

    public void hideDrawables() {
        compoundDrawablesEnabled = false;
        drawableClicksEnabled = false;
        // Calls the base class directly, so the stored drawable fields keep their values for
        // showDrawables.
        super.setCompoundDrawables(null, null, null, null);
    }

    public void showDrawables() {
        compoundDrawablesEnabled = true;
        drawableClicksEnabled = true;
        super.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    @Override
    protected void finalize() throws Throwable {
        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;
        super.finalize();

    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }//constructor

    public DrawableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }//constructor


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable[] drawables = this.getCompoundDrawables();
        // Each measure pass re-applies the drawables currently on screen. It is
        // skipped while hidden so that hideDrawables stays in effect.
        if (compoundDrawablesEnabled) {
            super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }//if
    }//onMeasure

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }//onSizeChanged

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The bottom drawable's top edge is taken as the view height minus the bottom padding
            // minus the drawable height. The listener is told, but the event still goes on to the
            // base class.
            if (drawableClicksEnabled &&
                    bottomDrawable != null && drawableClickListener != null &&
                    hitsCenteredDrawable(bottomDrawable,
                            getHeight() - getPaddingBottom() - bottomDrawable.getBounds().height())) {
                drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            }//if
            if (drawableClicksEnabled &&
                    topDrawable != null && drawableClickListener != null &&
                    hitsCenteredDrawable(topDrawable, getPaddingTop())) {
                drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }//if
            // When the touch is outside the bounds, the point is moved 13dp up and left, and the
            // smaller coordinate is used for both. Example: density 2 gives extraTapArea (int)26.5
            // = 26. A touch at (30,50) becomes (4,24) and then (4,4). A touch at (10,50) gives x
            // -16, which falls back to 10, and y 24, which is then lowered to 10.
            if (this.leftDrawable != null) {
                Rect bounds;
                int x, y;
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                x = touchX;
                y = touchY;
                bounds = this.leftDrawable.getBounds();
                if (!bounds.contains(touchX, touchY)) {
                    x = touchX - extraTapArea;
                    y = touchY - extraTapArea;

                    if (x <= 0) {
                        x = touchX;
                    }//if
                    if (y <= 0) {
                        y = touchY;
                    }//if
                    if (x < y) {
                        y = x;
                    }//if
                }//if
                if (drawableClicksEnabled && bounds.contains(x, y) && drawableClickListener != null) {
                    drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
                    // The event is turned into a cancel and false is returned, so the base class
                    // does not handle a left-drawable tap as a text touch.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }//if
            }//if
            // x is measured back from the right edge. Example: width 400 and extraTapArea 26 with
            // a touch at (380,20) give x 400-406 = -6, which becomes 20, and y -6, which falls
            // back to 20. The test is bounds.contains(20,20).
            if (this.rightDrawable != null) {
                Rect bounds;
                int x, y;
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                bounds = this.rightDrawable.getBounds();
                x = touchX + extraTapArea;
                y = touchY - extraTapArea;
                x = getWidth() - x;
                if (x <= 0) {
                    x += extraTapArea;
                }//if
                if (y <= 0) {
                    y = touchY;
                }//if
                if (drawableClicksEnabled && bounds.contains(x, y) && drawableClickListener != null) {
                    drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }//if
                // Once a right drawable is set, the method returns here whether or not it was hit.
                return super.onTouchEvent(event);
            }//if
        }//if
        return super.onTouchEvent(event);
    }//onTouchEvent

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null argument clears that side on screen but leaves the stored drawable, so
        // showDrawables brings it back.
        if (left != null) {
            leftDrawable = left;
        }//if
        if (right != null) {
            rightDrawable = right;
        }//if
        if (top != null) {
            topDrawable = top;
        }//if
        if (bottom != null) {
            bottomDrawable = bottom;
        }//if
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Maps the touch into the drawable's own coordinates, with the drawable centred between the
     * compound paddings. Example: width 400, compound paddings 20 and 20, and a 40-wide drawable
     * give hspace 360 and drawableLeft 20+160 = 180. A touch x of 190 is tested as 10.
     */
    private boolean hitsCenteredDrawable(Drawable drawable, int drawableTop) {
        Rect bounds = drawable.getBounds();
        int hspace = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int drawableLeft = getCompoundPaddingLeft() + (hspace - bounds.width()) / 2;
        return bounds.contains(touchX - drawableLeft, touchY - drawableTop);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }//setDrawableClickListener
}//DrawableEditText
