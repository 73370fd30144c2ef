/*
 * Binds the PDF viewer layout, a LinearLayout root holding a frame, a toolbar, a PDF renderer, a
 * progress bar and a title text. bind looks each child up in a fixed order and throws as soon as
 * one is missing. Both inflate overloads inflate the layout and then call bind.
 */
package app.ui.binding;

import ui.Layouts;
import ui.ViewIds;

import views.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rajat.pdfviewer.PdfRendererView;

public final class PdfViewBinding {
    public final LinearLayout root;
    public final FrameLayout frameLayout;
    public final Toolbar toolbar;
    public final LinearLayout contentLayout;
    public final PdfRendererView pdfRendererView;
    public final ProgressBar progressBar;
    public final TextView titleView;

    /**
     * The linearLayout argument is stored as contentLayout; bind passes the root view here.
     */
    public PdfViewBinding(LinearLayout rootView, FrameLayout frameLayout, Toolbar toolbar, LinearLayout linearLayout, PdfRendererView pdfRendererView, ProgressBar progressBar, TextView titleView) {
        this.root = rootView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
        this.contentLayout = linearLayout;
        this.pdfRendererView = pdfRendererView;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }


    public LinearLayout getRoot() {
        return this.root;
    }


    public static PdfViewBinding bind(View view) {
        // Each lookup overwrites id before its result is tested, so when a view is missing, id
        // names it; for example, if the toolbar is absent, the message names ViewIds.toolbar and
        // the later IDs are never looked up.
        int id = ViewIds.frameLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(view, id);
        if (frameLayout != null) {
            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBinder.findChildViewById(view, id);
            if (toolbar != null) {
                // The root is cast only after the frame and toolbar are found, so a root that is
                // not a LinearLayout fails with ClassCastException rather than with the
                // missing-view message.
                LinearLayout rootView = (LinearLayout) view;
                id = ViewIds.pdfView;
                PdfRendererView pdfRendererView = (PdfRendererView) ViewBinder.findChildViewById(view, id);
                if (pdfRendererView != null) {
                    id = ViewIds.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBinder.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = ViewIds.titleText;
                        TextView titleView = (TextView) ViewBinder.findChildViewById(view, id);
                        if (titleView != null) {
                            return new PdfViewBinding(rootView, frameLayout, toolbar, rootView, pdfRendererView, progressBar, titleView);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static PdfViewBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }


    public static PdfViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters; adding the view by hand when
        // attachToParent is true lets inflate return the layout's own root for bind.
        View root = inflater.inflate(Layouts.pdfViewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
