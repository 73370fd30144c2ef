package it.galrivex.mobile.home.databinding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose default item layout params use a fixed width and wrap their content vertically.
 */

public class IconShortLinksGridLayoutRecyclerViewDataBinding$IconLinkGridLayoutManager extends GridLayoutManager {

    /**
     * Never assigned in this class, so every default item width comes from whatever value this
     * field holds.
     */
    private int width;

    /**
     * Default params use the fixed width and let each item's height follow its content.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
         return new LayoutParams(width, LayoutParams.WRAP_CONTENT);
    }

    protected IconShortLinksGridLayoutRecyclerViewDataBinding$IconLinkGridLayoutManager() {
        super(null, 1);
    }
}
