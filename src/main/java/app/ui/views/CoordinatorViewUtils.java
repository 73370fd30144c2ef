/*
 * Finds a container view for a given view by climbing its parent chain, without changing the
 * hierarchy.
 */
package app.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorViewUtils {

    // Walks up the hierarchy to the nearest CoordinatorLayout or content frame,
    // falling back to the outermost FrameLayout seen on the way.
    @Nullable
    public static final ViewGroup findCoordinatorOrContent(View view) {
        ViewGroup leaf = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (((FrameLayout) view).getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    // Overwritten at each higher FrameLayout, so with FrameLayout A inside
                    // FrameLayout B the result is B.
                    leaf = (ViewGroup) view;
                }
            }
            // A null start view skips every check, and the method returns null.
            if (view != null) {
                ViewParent parent = view.getParent();
                // The parent at the top of the hierarchy is a ViewParent that is not a View, which
                // ends the climb.
                view = (View) (parent instanceof View ? parent : null);
            }
        } while (view != null);

        return leaf;
    }
}
