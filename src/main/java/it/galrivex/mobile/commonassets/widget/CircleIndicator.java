/*
 * Draws one dot per page of a ViewPager and colours the current one. setViewPager detaches the
 * page listener and the adapter observer from any earlier pager, attaches both to the new pager,
 * and builds the dots. After that, a page selection recolours the dots and a change in the
 * adapter's data rebuilds them. An adapter set on the pager after setViewPager isn't observed
 * until setViewPager is called again.
 */
package it.galrivex.mobile.commonassets.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the pager it is set on; the dot of the current page is dark, the
 * others light.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager pager;

    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            // Unregistering stops changes in the old adapter from rebuilding these dots.
            observedAdapter.unregisterDataSetObserver(pagesObserver);
            observedAdapter = null;
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        if (pager.getAdapter() != null) {
            observedAdapter = pager.getAdapter();
            observedAdapter.registerDataSetObserver(pagesObserver);
        }
        createDots();
    }

    private void createDots() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // 8 dp in pixels: at density 2.0 each dot is 16 px wide, with 8 px margins on every side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        // The current page is coloured right away, since no page-selected event arrives for it.
        selectDot(pager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable for each dot, so each background can take its own colour.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(circle);
        }
    }
}
