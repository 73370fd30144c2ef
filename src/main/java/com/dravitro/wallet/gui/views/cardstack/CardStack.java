/*
 * Rebuilds every child from the adapter when the adapter is set, when it reports a change, or when
 * forceLinear changes; no view is reused.
 */
package com.dravitro.wallet.gui.views.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * The wallet's cards stacked one below the other, each drawn by the adapter; with forceLinear off
 * every card overlaps the one above it, showing only its top.
 */
public class CardStack extends LinearLayout {

    private Adapter adapter;
    private boolean forceLinear;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The old adapter is unregistered first, so its later changes no longer refill this view.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setForceLinear(boolean forceLinear) {
        this.forceLinear = forceLinear;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Cards after the first get a negative top margin of 140 dp in pixels, e.g. density 2.0
        // gives -280 px; forceLinear uses 0 instead.
        int overlap = forceLinear ? 0 : -(int) (getResources().getDisplayMetrics().density * 140);
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = i == 0 ? 0 : overlap;
            // convertView is null, so the adapter builds a new view for each position on every
            // fill.
            addView(adapter.getView(i, null, this), params);
        }
    }
}
