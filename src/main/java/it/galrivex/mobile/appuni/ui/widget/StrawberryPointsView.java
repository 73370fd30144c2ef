/*
 * Shows one drawable as the left compound drawable of the widget, sized to its intrinsic bounds.
 * PointsImageTarget adapts image-loader callbacks to that widget. Placeholders, drawables and
 * bitmaps all end up passing through setImageDrawable.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import it.galrivex.mobile.commonassets.net.image.ViewTarget;

public class StrawberryPointsView extends androidx.appcompat.widget.w {

    public StrawberryPointsView(Context context) {
        this(context, null);
    }

    public StrawberryPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawberryPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setImageDrawable(Drawable thumb) {
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to the
        // intrinsic size first. The argument must not be null because setBounds is called on it.
        thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
        this.setCompoundDrawables(thumb, null, null, null);
    }

    public static class PointsImageTarget extends ViewTarget {

        private final StrawberryPointsView view;

        public PointsImageTarget(StrawberryPointsView view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onDrawableLoaded(Drawable drawable) {
            view.setImageDrawable(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // A null placeholder leaves the current drawable in place and avoids the null
            // dereference in setImageDrawable.
            if (placeHolderDrawable != null) {
                view.setImageDrawable(placeHolderDrawable);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            Resources resources = view.getContext().getResources();
            // Wrapping with the view's resources gives the bitmap the screen density, so its
            // intrinsic size matches that density.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
            view.setImageDrawable(bitmapDrawable);
        }
    }

}
