/*
 * Slides a bottom bar off and back on screen in response to vertical nested scrolls reported by
 * VerticalScrollingBehavior, and fades an optional anchor view in step. Scroll and fling hooks
 * feed onDirectionChanged, which animates only when the direction disagrees with the hidden flag,
 * and a stopped scroll reveals the bar. A Snackbar dependency gets bottom padding to clear the bar
 * and switches direction handling off.
 */
package it.galrivex.mobile.commonassets.galrivex.behaviors;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("unused")
public final class BottombarBehavior<V extends View> extends VerticalScrollingBehavior<V> {

	public static final Interpolator interpolator = new LinearOutSlowInInterpolator();

	public final PaddingCallback callback = new DefaultPaddingCallback();

	public ViewPropertyAnimatorCompat animator;

	public ViewGroup anchorParent;
	public View anchorView;

	public boolean hidden = false;
	/**
	 * -1 means not captured yet; DefaultPaddingCallback fills it with the first Snackbar's height
	 * and keeps it, so later padding growth of that Snackbar does not feed back into it.
	 */
	public int bottomPadding = -1;
	public boolean enabled = true;
	public boolean ignoreSnackbar ;
	public boolean snackbarTracked = false;
	public boolean locked = false;

	public int[] attrs = {android.R.attr.id};
	public int anchorId;
	public boolean pendingReveal = false;

	public BottombarBehavior() {
		super();
	}

	/**
	 * A bar built this way starts hidden, because the first onLayoutChild slides it down by its
	 * height. Locked bars ignore scroll and fling direction, though onScrollStopped can still
	 * reveal them.
	 */
	public BottombarBehavior(boolean locked) {
		super();
		this.locked = locked;
		pendingReveal = true;
	}

	public BottombarBehavior(Context context, AttributeSet attrs){
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
		anchorId = a.getResourceId(0, View.NO_ID);
		a.recycle();
	}

	@Override
	public void onVerticalPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
	                                int dx, int dy, int[] consumed, int scrollDirection) {
		if(!locked)
			onDirectionChanged(child, scrollDirection);
	}

	@Override
	public boolean onVerticalFling(CoordinatorLayout coordinatorLayout, View child, View target,
	                               float velocityX, float velocityY, int scrollDirection) {
		if(!locked)
			onDirectionChanged(child, scrollDirection);
		return true;
	}

	@Override
	public void onVerticalScrolled(CoordinatorLayout coordinatorLayout, View child,
	                               int scrollDirection, int dyConsumed, int scrollOffset) {
	}

	@Override
	public void onScrollStopped(View child) {
		onDirectionChanged(child, VerticalScrollingBehavior.ScrollDirection.SCROLL_DIRECTION_UP);
	}

	/**
	 * Example: a 56 px bar hidden with slideTo(child, 56) moves down 56 px over 100 ms while the
	 * anchor fades to alpha 0; slideTo(child, 0) brings both back.
	 */
	public void slideTo(View child, int translation) {
		prepareAnimator(child);
		animator
				.translationY(translation)
				.start();
		translateAnchor(translation);
	}

	public final void translateAnchor(int childTranslation) {
		if (anchorView != null) {
			int translation = childTranslation > 0 ? 0 : 1;
			ViewCompat.animate(anchorView)
					.alpha(translation)
					.setDuration(200)
					.start();
		}
	}

	/**
	 * Builds the animator once with a 100 ms duration and the shared interpolator; on later calls
	 * it cancels the running animation so the new target replaces it.
	 */
	public final void prepareAnimator(View child) {
		if (animator == null) {
			(animator = ViewCompat.animate(child)).setDuration(100);
			animator.setInterpolator(interpolator);
		} else {
			animator.cancel();
		}
	}

	/**
	 * Searches the child's own view hierarchy; anchorId stays 0 with the no-argument and locked
	 * constructors, and that case returns null.
	 */
	public final ViewGroup findParentById(View child) {
		if(anchorId == 0) {
			return null;
		}
		return (ViewGroup) child.findViewById(anchorId);
	}

	public final void resolveAnchorView() {
		if (anchorParent != null)
			anchorView = anchorParent.getChildAt(0);
	}

	/**
	 * Acts only on a change: UP while hidden reveals, DOWN while shown hides, and repeated events
	 * in the same direction do nothing.
	 */
	public final void onDirectionChanged(View child, int scrollDirection) {
		if (!enabled) {
			return;
		}

		if (scrollDirection == VerticalScrollingBehavior.ScrollDirection.SCROLL_DIRECTION_UP && hidden) {
			hidden = false;
			slideTo(child, 0);
		} else if (scrollDirection == VerticalScrollingBehavior.ScrollDirection.SCROLL_DIRECTION_DOWN && !hidden) {
			hidden = true;
			slideTo(child, child.getHeight());
		}
	}

	/**
	 * A first call with the bar moved off its rest position snaps it back to 0 and starts
	 * tracking. Once tracking has started, each call marks it hidden and slides it up by its
	 * height.
	 */
	public final void onSnackbarChanged(View dependency, View child, boolean enabled) {
		if (!ignoreSnackbar && dependency instanceof Snackbar.SnackbarLayout) {
			this.enabled = enabled;
			if (!snackbarTracked && child.getTranslationY() != 0) {
				child.setTranslationY(0);
				hidden = false;
				snackbarTracked = true;
			} else if (snackbarTracked) {
				hidden = true;
				slideTo(child, -child.getHeight());
			}
		}
	}

	/**
	 * Applies the padding on every dependency check, for any view; the callback itself filters for
	 * Snackbar layouts.
	 */
	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		callback.applyBottomPadding(parent, dependency, child);
		return dependency instanceof Snackbar.SnackbarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		// Passes false, so unless ignoreSnackbar is set, a Snackbar change disables direction
		// handling for this bar.
		onSnackbarChanged(dependency, child, false);
		return super.onDependentViewChanged(parent, child, dependency);
	}

	@Override
	public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
		super.onDependentViewRemoved(parent, child, dependency);
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, final View child, int layoutDirection) {
		final boolean handled = super.onLayoutChild(parent, child, layoutDirection);

		// Resolved once found; anchorParent stays null when the id is 0 or not in the hierarchy,
		// so the lookup repeats on each layout.
		if(anchorParent == null && anchorId != -1) {
			anchorParent = findParentById(child);
			resolveAnchorView();
		}

		if (pendingReveal) {
			hidden = true;
			slideTo(child, child.getHeight());
			pendingReveal = false;
		}

		return handled;
	}

	public interface PaddingCallback {
		void applyBottomPadding(CoordinatorLayout parent, View snackbarLayout, View child);
	}

	public static boolean getIgnoreSnackbar(BottombarBehavior bottombarBehavior) {
		return bottombarBehavior.ignoreSnackbar;
	}

	public static int setBottomPadding(BottombarBehavior bottombarBehavior, int paddingBottom) {
		bottombarBehavior.bottomPadding = paddingBottom;
		return paddingBottom;
	}

	public static int getBottomPadding(BottombarBehavior bottombarBehavior) {
		return bottombarBehavior.bottomPadding;
	}

	public class DefaultPaddingCallback implements PaddingCallback {
		@Override
		public void applyBottomPadding(CoordinatorLayout parent, View snackbarLayout, View child) {
			if (!getIgnoreSnackbar(BottombarBehavior.this) && snackbarLayout instanceof Snackbar.SnackbarLayout) {
				if (getBottomPadding(BottombarBehavior.this) == -1) {
					setBottomPadding(BottombarBehavior.this, snackbarLayout.getHeight());
				}

				// Example: a 48 px Snackbar and a 56 px bar give a bottom padding of 104 px.
				int childSpacedHeight = getBottomPadding(BottombarBehavior.this) + child.getMeasuredHeight();
				snackbarLayout.setPadding(snackbarLayout.getPaddingLeft(), snackbarLayout.getPaddingTop(), snackbarLayout.getPaddingRight(), childSpacedHeight);
			}
		}
	}
}
