/*
 * Binds an image item layout whose FrameLayout root holds a progress layout and an image view.
 * inflate builds the layout and passes it to bind, which looks up both children and throws if
 * either is absent.
 */
package app.ui.binding;

import ui.Layouts;
import ui.ViewIds;

import views.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class ItemBinding {
    public final FrameLayout contentFrame;
    public final ImageView imageView;
    public final FrameLayout root;
    public final ProgressBinding progressLayout;

    public ItemBinding(FrameLayout rootView, FrameLayout contentFrame, ProgressBinding progressLayout, ImageView imageView) {
        this.root = rootView;
        this.contentFrame = contentFrame;
        this.progressLayout = progressLayout;
        this.imageView = imageView;
    }


    public FrameLayout getRoot() {
        return this.root;
    }


    public static ItemBinding bind(View view) {
        FrameLayout rootView = (FrameLayout) view;
        // id always holds the last ID looked up, so the error message below names the first view
        // that was not found.
        int id = ViewIds.progressLayout;
        View progressLayout = ViewBinder.findChildViewById(view, id);
        if (progressLayout != null) {
            ProgressBinding progressBindingBind = ProgressBinding.bind(progressLayout);
            id = ViewIds.imageView;
            ImageView imageView = (ImageView) ViewBinder.findChildViewById(view, id);
            if (imageView != null) {
                // The root is passed twice, so it serves as both the root and the content frame.
                return new ItemBinding(rootView, rootView, progressBindingBind, imageView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps root as the
        // inflated view itself, which bind needs to cast to FrameLayout.
        View root = inflater.inflate(Layouts.imageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
