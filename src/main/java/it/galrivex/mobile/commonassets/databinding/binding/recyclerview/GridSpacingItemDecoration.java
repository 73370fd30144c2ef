package it.galrivex.mobile.commonassets.databinding.binding.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.swipe.GridSpacingDecoration;

/**
 * Spaces a grid's columns and rows by the given gap (a dimension resource), as GridSpacingDecoration
 * does; without a start margin the first column starts at the grid's edge.
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration {

    private final boolean startMargin;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingRid, boolean startMargin) {
        super(context, spanCount, spacingRid, spacingRid);
        this.startMargin = startMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!startMargin && parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
