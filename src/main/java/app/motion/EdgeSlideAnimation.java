/*
 * Drives a predictive-back slide for a view anchored to a side edge. As back progress arrives
 * through updateBackProgress, applyProgress scales the view and counter-scales its direct
 * children. slideIn then moves the view off its edge and resets the scaling when it ends, and
 * animateScaleIn returns scales to 1. Offsets are read once as pixels and divided by the view's
 * current size, so scaling takes effect only once the view has a width and height.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;

import animutil.MathUtils;
import dimensions.MotionDimens;
import interpolation.SlideInterpolator;
import viewsupport.GravityHelper;
import viewsupport.ViewHelper;

public class EdgeSlideAnimation extends EdgeAnimation {

    public final float startOffset;
    public final float endOffset;
    public final float verticalOffset;

    public EdgeSlideAnimation(View mView) {
        super(mView);
        Resources res = mView.getResources();
        startOffset = res.getDimension(MotionDimens.slideStartOffset);
        endOffset = res.getDimension(MotionDimens.slideEndOffset);
        verticalOffset = res.getDimension(MotionDimens.slideVerticalOffset);
    }

    public void animateScaleIn() {
        if(super.getTarget()==null){return;}
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1f)
        );

        if (this.view instanceof ViewGroup) {
            ViewGroup toplevel = (ViewGroup) this.view;
            for (int index = 0; index < toplevel.getChildCount(); index++) {
                View view = toplevel.getChildAt(index);
                // Each playTogether call adds to the same set, so the view and every direct child
                // animate back to a scale of 1 together over the shared duration.
                set.playTogether(
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f)
                );
            }
        }
        set.setDuration(this.duration);
        set.start();
    }

    public final boolean hasGravityFlag(int edgeGravity, int flagMask) {
        // Resolves start and end gravity to left and right for the view's layout direction, then
        // requires every bit of flagMask. The callers pass 3 and treat a match as the left edge.
        int mask = GravityHelper.getAbsoluteGravity(edgeGravity, ViewHelper.getLayoutDirection(view));
        return (mask & flagMask) == flagMask;
    }

    public void slideIn(
            BackEventCompat backEvent,
            int edgeGravity,
            Animator.AnimatorListener listener,
            ValueAnimator.AnimatorUpdateListener updateListener
    ) {
        boolean gravityStart = backEvent.getSwipeEdge() == 0;
        boolean leftGravity = this.hasGravityFlag(edgeGravity, 3);
        // Moves by the scaled width plus the margin on that side, so the view leaves fully: width
        // 300 at scale 0.9 with a 16 margin gives 286, negated for the left edge.
        float width = (this.view.getWidth()) * this.view.getScaleX() + (float) this.getSideMargin(leftGravity);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, leftGravity ? -width : width);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }

        animator.setInterpolator(new SlideInterpolator());
        // The duration is interpolated between minDuration and maxDuration by how far the back
        // gesture had progressed.
        animator.setDuration(MathUtils.lerpInt(minDuration, maxDuration, backEvent.getProgress()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the translation and the scaling at the end, so the view is back at rest.
                view.setTranslationX(0.0F);
                applyProgress(0.0F, gravityStart, edgeGravity);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
    }

    public final int getSideMargin(boolean gravityStart) {
        android.view.ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // True picks leftMargin and false picks rightMargin; layout params without margins give 0.
        return layoutParams instanceof ViewGroup.MarginLayoutParams ? gravityStart ? ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin : ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin : 0;
    }

    public void onBackStarted(BackEventCompat backEvent) {
        super.startBack(backEvent);
    }

    public void applyProgress(float progress, boolean gravityStart, int edgeGravity) {
        float targetInterpolation = this.computeProgress(progress);
        boolean gravityEnd = this.hasGravityFlag(edgeGravity, 3);
        // closingEdge holds when a swipe from edge 0 meets a left-flag view, or a swipe from the
        // other edge meets a view without it. It decides whether the view widens or narrows.
        boolean closingEdge = gravityStart == gravityEnd;
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // Skips all scaling until the view has a nonzero size, which also keeps the divisions
        // below away from zero.
        if (!((float) width <= 0.0F) && !((float) height <= 0.0F)) {
            // Offsets become fractions of the size. With both offsets 24 px on a 240 px width,
            // each fraction is 0.1, so full interpolated progress gives scale X 1.1 when
            // closingEdge and 0.9 otherwise.
            float scaleXDistance = this.startOffset / width;
            float xDistance = this.endOffset / width;
            float yDistance = this.verticalOffset / height;
            // Pins the pivot to the left edge for left-flag views and to the right edge otherwise,
            // so the anchored side stays in place.
            this.view.setPivotX(gravityEnd ? 0.0F : (float) width);
            float scaleXTargetX = MathUtils.lerp(0.0F, !closingEdge ? -scaleXDistance : xDistance, targetInterpolation);
            float targetScaleX = 1.0F + scaleXTargetX;
            this.view.setScaleX(targetScaleX);
            float targetScaleY = 1.0F - MathUtils.lerp(0.0F, yDistance, targetInterpolation);
            this.view.setScaleY(targetScaleY);
            if (this.view instanceof ViewGroup) {
                ViewGroup toplevel = (ViewGroup)this.view;

                for(int index = 0; index < toplevel.getChildCount(); ++index) {
                    View view = toplevel.getChildAt(index);
                    float viewPivotX;
                    // Child pivots are in the child's own coordinates, so -getLeft puts the pivot
                    // on the parent's left edge and -getTop on the parent's top.
                    if(gravityEnd){viewPivotX = (float)width - (float)view.getRight() + (float)view.getWidth();}else{viewPivotX = (float)(-view.getLeft());}
                    view.setPivotX(viewPivotX);
                    view.setPivotY((float)(-view.getTop()));
                    float targetChildScaleX = 1.0F;
                    // Children cancel the parent's horizontal stretch only when closingEdge. Their
                    // Y scale is then made so that total X and Y scales match: a parent at 1.1 by
                    // 0.95 with child X 0.9 gives child Y about 1.042. The zero check skips this
                    // for a collapsed height scale.
                    if (closingEdge) {targetChildScaleX = 1.0F - scaleXTargetX;}
                    float targetChildScaleY = 1.0F;
                    if (targetScaleY != 0.0F){targetChildScaleY = targetScaleX / targetScaleY * targetChildScaleX;}
                    view.setScaleX(targetChildScaleX);
                    view.setScaleY(targetChildScaleY);
                }

            }

        }
    }

    public void updateBackProgress(BackEventCompat backEvent, int edgeGravity) {
        // Applies progress only when the base class accepts the event and returns non-null.
        if (super.updateBack(backEvent) != null) {
            boolean gravityStart = backEvent.getSwipeEdge() == 0;
            this.applyProgress(backEvent.getProgress(), gravityStart, edgeGravity);
        }

    }


}
