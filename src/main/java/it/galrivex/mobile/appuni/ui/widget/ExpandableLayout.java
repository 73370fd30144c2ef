/*
 * Expansion here is plain visibility with no animation: expanded means VISIBLE, collapsed means
 * GONE. The listener gets a fraction of 1 or 0 with the matching state.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that shows its content when expanded and hides it when collapsed, telling its listener each change. */
public class ExpandableLayout extends FrameLayout {

    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // Any visibility other than VISIBLE, including INVISIBLE set from outside, reads as
        // collapsed.
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
        // The listener is told on every call, even when the state did not change.
        if (listener != null) {
            listener.onExpansionUpdate(expanded ? 1 : 0, expanded ? EXPANDED : COLLAPSED);
        }
    }
}
