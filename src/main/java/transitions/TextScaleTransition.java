/*
 * Animates a TextView's scale between two transition scenes. Both capture passes store the view's
 * horizontal scale under one key. createAnimator then builds a float animator from the start value
 * to the end value and applies each frame to both X and Y. Non-text views record nothing and get
 * no animator.
 */
package transitions;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {

    @Override
    public void captureStartValues(TransitionValues snapshot) {
        captureScale(snapshot);
    }

    @Override
    public void captureEndValues(TransitionValues snapshot) {
        captureScale(snapshot);
    }

    /**
     * Stores the horizontal scale of a text view under the transition key.
     */
    private void captureScale(TransitionValues snapshot) {
        View view = snapshot.view;
        // Views that are not TextViews store no value, so createAnimator later skips them.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        snapshot.values.put("android:textscale:scale", textView.getScaleX());
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues start, TransitionValues end) {
        // Returning null means no animation: the view must be present in both scenes and be a
        // TextView in each.
        if (start == null || end == null || !(start.view instanceof TextView)
                || !(end.view instanceof TextView)) {
            return null;
        }

        final TextView textView = (TextView) end.view;

        Map<String, Object> startValues = start.values;
        Map<String, Object> endValues = end.values;
        // A missing key defaults to 1.0f, meaning unscaled. The cast unboxes the Float that
        // captureScale stores.
        float startSize = startValues.get("android:textscale:scale") != null
                ? (float) startValues.get("android:textscale:scale")
                : 1.0f;
        float endSize = endValues.get("android:textscale:scale") != null
                ? (float) endValues.get("android:textscale:scale")
                : 1.0f;

        // Equal scales, for example 1.0 to 1.0, need no animator, so the view is left alone.
        if (startSize == endSize) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(animation -> {
            final float value = (float) animation.getAnimatedValue();
            // Y is set from the same value as X, keeping the text uniformly scaled while the
            // animation runs.
            textView.setScaleX(value);
            textView.setScaleY(value);
        });
        return animator;
    }
}
