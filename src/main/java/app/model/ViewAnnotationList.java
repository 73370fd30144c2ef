/*
 * Holds a fixed, read-only list of view annotations and answers the ViewAnnotationSet queries from
 * it. The builder gathers annotations in a mutable list and hands them to the constructor, which
 * copies them. getAllAnnotations, getAnnotations and getElements all return that same list object,
 * and findAnnotations filters it by expression.
 */
package app.model;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The annotations of one view, in the order they were added.
 */
public class ViewAnnotationList implements ViewAnnotationProvider.ViewAnnotationSet {
    private final List<ViewAnnotation> annotations;

    public ViewAnnotationList(List<ViewAnnotation> annotations) {
        // Copying before wrapping means later changes to the caller's list, such as a builder
        // adding more after build, do not reach this instance. The wrapper makes any change
        // attempted through the getters throw UnsupportedOperationException.
        this.annotations = Collections.unmodifiableList(new ArrayList<>(annotations));
    }

    public static ViewAnnotationListBuilder builder() {
        return ViewAnnotationListBuilder.builder();
    }

    @Override
    public List<ViewAnnotation> getAllAnnotations() {
        return annotations;
    }

    @Override
    public Collection<ViewAnnotation> getAnnotations() {
        return annotations;
    }

    @Override
    public List<ViewAnnotation> getElements() {
        return annotations;
    }

    @Override
    public List<ViewAnnotation> findAnnotations(String name) {
        List<ViewAnnotation> found = new ArrayList<>();
        for (ViewAnnotation annotation : annotations) {
            // A null name matches nothing, so the result is an empty list. The list returned is
            // new on every call, and the caller may change it. Example: annotations with
            // expressions a, b, a and the name a give the first and third, in that order.
            if (name != null && name.equals(annotation.getOnlineExpression())) {
                found.add(annotation);
            }
        }
        return found;
    }

    public static final class ViewAnnotationListBuilder {
        private final List<ViewAnnotation> annotations = new ArrayList<>();

        public static ViewAnnotationListBuilder builder() {
            return new ViewAnnotationListBuilder();
        }

        public static ViewAnnotationListBuilder newBuilder() {
            return builder();
        }

        public static ViewAnnotationListBuilder create() {
            return builder();
        }

        /**
         * Adds an annotation that binds the node matched by the expression into the view, and sets
         * the view to the given visibility when nothing matches.
         */
        public ViewAnnotationListBuilder addAnnotation(String onlineExpression, int onlineVisibility, View view) {
            return add(new DefaultViewAnnotation(onlineExpression, onlineVisibility, true, view, null));
        }

        public ViewAnnotationListBuilder add(String onlineExpression, int onlineVisibility, View view) {
            return addAnnotation(onlineExpression, onlineVisibility, view);
        }

        public ViewAnnotationListBuilder add(ViewAnnotation annotation) {
            annotations.add(annotation);
            return this;
        }

        public ViewAnnotationList build() {
            return new ViewAnnotationList(annotations);
        }
    }
}
