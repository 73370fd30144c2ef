/*
 * A ListView that measures itself tall enough to show all of its rows at once instead of scrolling
 * within a bounded height.
 */
package com.dravitro.wallet.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class StaticListView extends ListView {
    public StaticListView(Context context) {
        super(context);
    }

    public StaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST size lets the list grow to its content height; the size is shifted
        // right by two because a measure spec keeps its mode in the top two bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Storing the measured height in the layout params fixes the view at that height for its
        // parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
