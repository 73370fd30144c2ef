/*
 * Turns CoordinatorLayout nested-scroll and fling callbacks into up/down direction events for
 * subclasses, and accepts only vertical nested scrolls. Pre-scroll and fling both write the shared
 * scrollDirection field. Unconsumed scroll keeps its own overscroll direction and running total.
 * The four-argument stop callback reports the end of a scroll through onScrollStopped.
 */
package it.galrivex.mobile.commonassets.galrivex.behaviors;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<View> {

	/**
	 * UP is -1 and DOWN is 1, matching the sign of dy; the direction fields start at 0, meaning no
	 * direction yet.
	 */
	@SuppressWarnings("WeakerAccess")
	protected @interface ScrollDirection {
		int SCROLL_DIRECTION_UP = -1;
		int SCROLL_DIRECTION_DOWN = 1;
	}

	public int totalDyUnconsumed = 0;
	/**
	 * Running sum of dy since the last reversal; reset to 0 whenever a dy of opposite sign
	 * arrives.
	 */
	public int totalDy = 0;
	public int overScrollDirection = 0;
	public int scrollDirection = 0;

	public VerticalScrollingBehavior(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollingBehavior() {}

	@Override
	public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
		return super.onSaveInstanceState(parent, child);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
	                 View target, int nestedScrollAxes) {
		return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
		super.onStopNestedScroll(coordinatorLayout, child, target);
	}

	/**
	 * Only this overload, which also carries the scroll type, calls onScrollStopped; the
	 * three-argument one just delegates to the superclass.
	 */
	@Override
	public void onStopNestedScroll(CoordinatorLayout target, View child, View view, int vx) {
		super.onStopNestedScroll(target, child, view, vx);
		onScrollStopped(child);
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, View child,
	              WindowInsetsCompat insets) {
		return super.onApplyWindowInsets(coordinatorLayout, child, insets);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target,
	                 float velocityX, float velocityY, boolean consumed) {
		super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

		// Positive velocity counts as DOWN; zero or negative counts as UP.
		scrollDirection = velocityY > 0 ? ScrollDirection.SCROLL_DIRECTION_DOWN : ScrollDirection.SCROLL_DIRECTION_UP;

		return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, scrollDirection);
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
	                 float velocityX, float velocityY) {
		return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx,
	                                int dy, int[] consumed) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
		// Direction changes only on a reversal against the running total. Example: from totalDy 0,
		// dy 10 leaves scrollDirection unchanged (still 0 at first) and totalDy 10; dy -5 resets
		// and sets UP, giving totalDy -5; dy 8 then sets DOWN, giving totalDy 8.
		if (dy > 0 && totalDy < 0) {
			totalDy = 0;
			scrollDirection = ScrollDirection.SCROLL_DIRECTION_DOWN;
		} else if (dy < 0 && totalDy > 0) {
			totalDy = 0;
			scrollDirection = ScrollDirection.SCROLL_DIRECTION_UP;
		}

		totalDy += dy;
		onVerticalPreScroll(coordinatorLayout, child, target, dx, dy, consumed, scrollDirection);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
	                             int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		// Same reversal rule as onNestedPreScroll, applied to unconsumed scroll; the running total
		// is passed on as the scroll offset.
		if (dyUnconsumed > 0 && totalDyUnconsumed < 0) {
			totalDyUnconsumed = 0;
			overScrollDirection = ScrollDirection.SCROLL_DIRECTION_DOWN;
		} else if (dyUnconsumed < 0 && totalDyUnconsumed > 0) {
			totalDyUnconsumed = 0;
			overScrollDirection = ScrollDirection.SCROLL_DIRECTION_UP;
		}

		totalDyUnconsumed += dyUnconsumed;
		onVerticalScrolled(coordinatorLayout, child, overScrollDirection, dyConsumed, totalDyUnconsumed);
	}

	@Override
	public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
	                              View target, int nestedScrollAxes) {
		super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
	}

	/**
	 * Receives the direction from the last reversal or fling, not the sign of this dy.
	 */
	public abstract void onVerticalPreScroll(CoordinatorLayout coordinatorLayout,
	                                         View child, View target, int dx, int dy, int[] consumed, int scrollDirection);

	public abstract boolean onVerticalFling(CoordinatorLayout coordinatorLayout, View child,
	                                        View target, float velocityX, float velocityY, int scrollDirection);

	public abstract void onVerticalScrolled(CoordinatorLayout coordinatorLayout, View child,
	                                        int scrollDirection, int dyConsumed, int totalDyUnconsumed);

	public abstract void onScrollStopped(View child);
}
