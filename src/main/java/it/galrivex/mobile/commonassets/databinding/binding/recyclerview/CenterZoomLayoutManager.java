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
    public int D1(int dx, RecyclerView.w_2 recycler, RecyclerView.A_2 state) {
        if (v2() == HORIZONTAL) {
            // The parent call runs first, so the child positions read below already include this
            // scroll.
            int scroll = super.D1(dx, recycler, state);

            float mid = v0() / 2.0f;
            float d0 = 0;
            float d1 = falloffRatio * mid;
            float s0 = 1;
            float s1 = 1 - scaleReduction;

            for (int i = 0; i < P(); ++i) {

                // Scale the child down linearly with its distance from the horizontal center,
                // clamped at the falloff distance
                View child = O(i);
                float childMid = (Z(child) + W(child)) / 2.0f;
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
    public int F1(int dy, RecyclerView.w_2 recycler, RecyclerView.A_2 state) {
        if (v2() == VERTICAL) {
            int scroll = super.F1(dy, recycler, state);

            float mid = c0() / 2.0f;
            float d0 = 0;
            float d1 = falloffRatio * mid;
            float s0 = 1;
            float s1 = 1 - scaleReduction;

            for (int i = 0; i < P(); ++i) {

                // Scale the child down linearly with its distance from the vertical center,
                // clamped at the falloff distance
                View child = O(i);
                // Despite its name, childFocusTop is the child's midpoint, computed the same way
                // as childMid in D1.
                float childFocusTop = (U(child) + a0(child)) / 2.0f;
                float distanceFromTop = Math.min(d1, Math.abs(mid - childFocusTop));
                float scale = s0 + (s1 - s0) * (distanceFromTop - d0) / (d1 - d0);

                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return scroll;
        }

        return 0;
    }

    @Override
    public void e1(RecyclerView.w_2 recycler, RecyclerView.A_2 state) {
        super.e1(recycler, state);
        // A zero-distance D1 reapplies the scaling after layout without moving anything. It does
        // this only in horizontal orientation, because D1 does nothing otherwise.
        D1(0, recycler, state);
    }
}
