/*
 * Adds spacing along a single-direction list. The first item gets a leading gap, each later item
 * gets a divider gap before it, and the last item also gets a trailing gap after it. The gaps go
 * on the top and bottom edges for vertical lists, or on the left and right edges for horizontal
 * ones.
 */
package app.list.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int dividerSpacing;
    public final int leadingSpacing;
    public final int trailingSpacing;

    /**
     * All three arguments are dimension resource ids, converted to pixels once at construction.
     */
    public LinearSpacingDecoration(Context context, int dividerSpacing, int leadingSpacing, int trailingSpacing) {
        Resources resources = context.getResources();
        this.dividerSpacing = (int) resources.getDimension(dividerSpacing);
        this.leadingSpacing = (int) resources.getDimension(leadingSpacing);
        this.trailingSpacing = (int) resources.getDimension(trailingSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        boolean isVertical = getOrientation(parent) == LinearLayoutManager.VERTICAL;
        // An adapter must be set, because its item count is what marks the last position.
        int children = parent.getAdapter().getItemCount();
        int childPosition = parent.getChildAdapterPosition(view);

        // Position 0 takes the leading gap. So does -1, which RecyclerView returns for a view no
        // longer in the adapter.
        if (childPosition < 1) {
            if(isVertical) {
                outRect.top = leadingSpacing;
            } else {
                outRect.left = leadingSpacing;
            }

        } else {
            if(isVertical) {
                outRect.top = dividerSpacing;
            } else {
                outRect.left = dividerSpacing;
            }

            // Only items after the first reach this check, so a one-item list gets the leading gap
            // but no trailing gap. In a list of 5, position 4 gets both the divider gap and the
            // trailing gap.
            if (childPosition >= children - 1) {
                if(isVertical) {
                    outRect.bottom = trailingSpacing;
                } else {
                    outRect.right = trailingSpacing;
                }

            }
        }
    }

    /**
     * Accepts LinearLayoutManager and its subclasses and throws for any other manager, so this
     * decoration only works with those layouts.
     */
    public final int getOrientation(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
