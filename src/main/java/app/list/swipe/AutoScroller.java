/*
 * Advances a RecyclerView by one item once it has stayed idle for delayMillis, and pauses while
 * the user touches or flings it. attach registers this object as both scroll listener and
 * item-touch listener. Idle states and touch ups post run on a main-looper Handler, while touch
 * downs, drags and flings remove the pending post. When the smooth scroll started by run settles
 * back to idle, handleScrollState posts the next run, so the cycle repeats.
 */
package app.list.swipe;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoScroller extends RecyclerView.OnScrollListener implements Runnable, RecyclerView.OnItemTouchListener {

    /**
     * Weak so that a pending post does not keep a discarded view alive; run does nothing once the
     * reference is cleared.
     */
    public WeakReference<RecyclerView> recyclerRef;
    public final long delayMillis;
    /**
     * Bound to the main looper, so run executes on the UI thread where the RecyclerView may be
     * touched.
     */
    public final Handler handler;
    /**
     * True only while a fling is settling; cleared on idle, touch up or cancel.
     */
    public boolean userInteracting;

    public AutoScroller(RecyclerView recyclerView, long delayMillis) {
        recyclerRef = new WeakReference<>(recyclerView);
        this.delayMillis = delayMillis;
        this.handler = new Handler(Looper.getMainLooper());
        this.userInteracting = false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // No action required
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        handleScrollState(newState);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // The value from before this event is returned, so a touch that lands during a settling
        // fling is intercepted by this listener.
        boolean previousUserInteracting = this.userInteracting;

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(this);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removing first keeps at most one run pending, so repeated ups do not stack
                // timers.
                handler.removeCallbacks(this);
                handler.postDelayed(this, delayMillis);
                userInteracting = false;
        }

        return previousUserInteracting;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        int scrollState = view.getScrollState();
        // Covers position changes reported while the state is already idle, which arrive without a
        // drag or fling, so they also restart the timer.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            handleScrollState(scrollState);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //unused

    }

    /**
     * Unregisters from the previously held view before registering on the new one; a null argument
     * only detaches from the previous view.
     */
    public void attach(RecyclerView recyclerView) {

        handler.removeCallbacks(this);
        RecyclerView prevRecycler = recyclerRef.get();

        if (prevRecycler != null) {
            prevRecycler.removeOnItemTouchListener(this);
            prevRecycler.removeOnScrollListener(this);
        }

        if (recyclerView != null) {
            recyclerRef = new WeakReference<>(recyclerView);
            recyclerView.addOnItemTouchListener(this);
            recyclerView.addOnScrollListener(this);
        }
    }

    public final void handleScrollState(int scrollState) {
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_SETTLING:
                handler.removeCallbacks(this);
                userInteracting = true;
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                handler.removeCallbacks(this);
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                handler.removeCallbacks(this);
                handler.postDelayed(this, delayMillis);
                userInteracting = false;
                break;
        }
    }

    @Override
    public void run() {
        RecyclerView recycler = recyclerRef.get();
        if (recycler != null && recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int last = RecyclerViewHelper.getLastVisiblePosition(recycler);
            // Wraps to the start after the end: with 10 items, a last visible position of 9
            // targets 0, and 4 targets 5.
            int nextPosition = (last >= recycler.getAdapter().getItemCount() - 1) ? 0 : last + 1;
            recycler.smoothScrollToPosition(nextPosition);
        }
    }
}
