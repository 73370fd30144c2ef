package it.galrivex.mobile.commonassets.databinding.binding.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scales each child by its distance from the center of the layout. A child at the center gets 1,
 * and the scale falls linearly to 1 - scaleReduction (0.85) at falloffRatio of the half extent and
 * beyond.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * The scale reduction strength for items that are at some distance from the center
     */
    public final float scaleReduction = 0.15f;
    /**
     * Fraction of the half extent beyond which items are no longer scaled down further
     */
    public final float falloffRatio = 0.9f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }


    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            // The parent call runs first, so the child positions read below already include this
            // scroll.
            int scroll = super.scrollHorizontallyBy(dx, recycler, state);

            float mid = getWidth() / 2.0f;
            float d0 = 0;
            float d1 = falloffRatio * mid;
            float s0 = 1;
            float s1 = 1 - scaleReduction;

            for (int i = 0; i < getChildCount(); ++i) {

                // Scale the child down linearly with its distance from the horizontal center,
                // clamped at the falloff distance
                View child = getChildAt(i);
                float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                float d = Math.min(d1, Math.abs(mid - childMid));
                // For example, with mid 500 and d1 450, a child centered at 275 has d = 225, so
                // scale = 1 - 0.15 * 225 / 450 = 0.925.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);

                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return scroll;
        }
        // In the other orientation this reports no scroll and leaves the child scales untouched.
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int scroll = super.scrollVerticallyBy(dy, recycler, state);

            float mid = getHeight() / 2.0f;
            float d0 = 0;
            float d1 = falloffRatio * mid;
            float s0 = 1;
            float s1 = 1 - scaleReduction;

            for (int i = 0; i < getChildCount(); ++i) {

                // Scale the child down linearly with its distance from the vertical center,
                // clamped at the falloff distance
                View child = getChildAt(i);
                float childMid = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f;
                float distanceFromMid = Math.min(d1, Math.abs(mid - childMid));
                float scale = s0 + (s1 - s0) * (distanceFromMid - d0) / (d1 - d0);

                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return scroll;
        }

        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A zero-distance scrollHorizontallyBy reapplies the scaling after layout without moving anything. It does
        // this only in horizontal orientation, because it does nothing otherwise.
        scrollHorizontallyBy(0, recycler, state);
    }
}
