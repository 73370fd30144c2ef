/*
 * Lets each grid instance decide whether RecyclerView auto-measures it, through a public field
 * that isAutoMeasureEnabled returns. Of the four constructors, only the one taking autoMeasure
 * sets it from a caller value; the field can still be changed afterwards.
 */
package it.galrivex.mobile.commonassets.databinding.binding.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose isAutoMeasureEnabled() answer is a per-instance flag. The flag is false unless the
 * five-argument constructor sets it.
 */
public class SirenGridLayoutManager extends GridLayoutManager {

    public boolean autoMeasure;

    public SirenGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        autoMeasure = false;
    }

    public SirenGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        autoMeasure = false;
    }

    public SirenGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, boolean autoMeasure) {
        super(context, spanCount, orientation, reverseLayout);
        this.autoMeasure = autoMeasure;
    }

    public SirenGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        autoMeasure = false;
    }

    /**
     * RecyclerView reads this during measurement; returning false makes it measure through the
     * layout manager's onMeasure instead of its auto-measure passes.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }
}
