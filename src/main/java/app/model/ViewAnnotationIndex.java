package app.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations that a layout's tags give the views under a root view, found in layout order.
 * The sub-views of a ViewElementsProvider are left to the provider's own annotations.
 */
public class ViewAnnotationIndex extends ViewAnnotationList {

    public ViewAnnotationIndex(View rootView) {
        super(collect(rootView, new ArrayList<ViewAnnotation>(), true));
    }

    private static List<ViewAnnotation> collect(View view, List<ViewAnnotation> found, boolean root) {
        ViewAnnotation annotation = root ? null : ViewAnnotation.ViewAnnotationParser.parse(view);
        if (annotation != null) {
            found.add(annotation);
        }
        if (view instanceof ViewGroup && !(annotation != null && view instanceof ViewElementsProvider)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found, false);
            }
        }
        return found;
    }
}
