/*
 * Binds a progress layout whose FrameLayout root holds one progress bar, throwing with the
 * resource name of that bar when it is absent.
 */
package app.ui.binding;

import ui.ViewIds;

import views.ViewBinder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class ProgressBinding {
    public final ProgressBar progressBar;
    public final FrameLayout rootView;

    public ProgressBinding(FrameLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }


    public static ProgressBinding bind(View view) {
        int id = ViewIds.loadingProgressBar;
        ProgressBar progressBar = (ProgressBar) ViewBinder.findChildViewById(view, id);
        if (progressBar != null) {
            // The root is cast only after the progress bar is found, so a root that is not a
            // FrameLayout fails here with ClassCastException.
            return new ProgressBinding((FrameLayout) view, progressBar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
