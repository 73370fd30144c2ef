/*
 * Static helpers for finding the enclosing list and for saving and restoring scroll position. The
 * first visible position and that item's pixel offset, read by getFirstVisiblePosition and
 * getOffsetOfPosition, are later passed to scrollToPositionWithOffset so the same item returns at
 * the same edge distance. Linear managers, including grids, and staggered grid managers are
 * handled. With any other manager the readers return 0 and the scroll does nothing.
 */
package app.list.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class RecyclerViewHelper {

    @Nullable
    public static RecyclerView findParentRecyclerView(View view) {
        ViewParent parent = view.getParent();

        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            } else {
                parent = parent.getParent();
            }
        }

        return null;
    }

    /**
     * For linear managers the result can be -1 when nothing is laid out. For staggered grids it is
     * span 0's entry, read only when children exist. Any other manager, or an empty staggered
     * grid, gives 0.
     */
    public static int getFirstVisiblePosition(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Support for staggered grid layout managers
            if(recyclerView.getLayoutManager().getChildCount() > 0) {
                // findFirstVisibleItemPositions returns one position per span, and only the first
                // span is used.
                return ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
            }
        }
        return 0;
    }

    /**
     * Mirrors getFirstVisiblePosition with the last visible position, using the same fallbacks.
     */
    public static int getLastVisiblePosition(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Support for staggered grid layout managers
            if(recyclerView.getLayoutManager().getChildCount() > 0) {
                return ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)[0];
            }
        }
        return 0;
    }

    /**
     * Returns the item's top edge for vertical lists or its left edge for horizontal ones. If the
     * item was scrolled 40 px above the top, the result is -40. It is 0 when the position has no
     * laid-out view, including -1.
     */
    public static int getOffsetOfPosition(@NonNull RecyclerView recyclerView, int position) {
        int offset = 0;

        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if(view != null) {
            if(layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    offset = view.getTop();
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    offset = view.getLeft();
                }
            } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    offset = view.getTop();
                } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
                    offset = view.getLeft();
                }
            }

        }

        return offset;
    }

    /**
     * Restores a position saved with getOffsetOfPosition. Any other kind of manager is left
     * unscrolled.
     */
    public static void scrollToPositionWithOffset(@NonNull RecyclerView recyclerView, int position, int offset) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if(layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(position, offset);
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager)layoutManager).scrollToPositionWithOffset(position, offset);
        }

    }
}
