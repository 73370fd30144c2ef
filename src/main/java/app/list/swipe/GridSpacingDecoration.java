/*
 * Adds spacing around the items of a grid with spanCount columns. The horizontal spacing is split
 * across each row so that every gap, the outer edges included, is equal, and each item also gets a
 * fixed bottom margin.
 */
package app.list.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final int bottomSpacing;

    /**
     * Both spacing arguments are dimension resource ids, read once here as pixels. spanCount must
     * be above zero because it is used as a divisor.
     */
    public GridSpacingDecoration(Context context, Integer spanCount, Integer spacing, Integer bottomSpacing) {
        Resources resources = context.getResources();
        this.spanCount = spanCount;
        this.spacing = (int) resources.getDimension(spacing);
        this.bottomSpacing = (int) resources.getDimension(bottomSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null) {
            int column = parent.getChildAdapterPosition(view) % spanCount;

            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30. The outer edges are 30 and each inner gap is 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            outRect.bottom = bottomSpacing;
        }
    }
}
