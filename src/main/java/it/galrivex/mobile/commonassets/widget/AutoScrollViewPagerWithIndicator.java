package it.galrivex.mobile.commonassets.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that drives a CircleIndicator. With cycle on, moving past the last page goes back to
 * the first and before the first to the last; the slide border mode is the mode its callers give.
 */
public class AutoScrollViewPagerWithIndicator extends ViewPager {

    private CircleIndicator indicator;
    private boolean cycle;
    private int slideBorderMode;
    private static final long AUTO_SCROLL_INTERVAL = 1500;
    private int autoScrollDurationFactor = 1;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, AUTO_SCROLL_INTERVAL * autoScrollDurationFactor);
        }
    };

    public AutoScrollViewPagerWithIndicator(Context context) {
        super(context);
    }

    public AutoScrollViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The indicator follows this pager's pages; set it after the adapter, or set the adapter again.
     */
    public void setIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null && getAdapter() != null) {
            indicator.setViewPager(this);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (indicator != null && adapter != null) {
            indicator.setViewPager(this);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        PagerAdapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (cycle && count > 0) {
            item = (item % count + count) % count;
        }
        super.setCurrentItem(item);
    }

    /** Moves to the next page every interval (times the duration factor) until stopped. */
    public void startAutoScroll() {
        stopAutoScroll();
        postDelayed(autoScroll, AUTO_SCROLL_INTERVAL * autoScrollDurationFactor);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    public void setAutoScrollDurationFactor(int autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }
}
