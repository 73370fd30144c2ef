package app.model;

import java.util.Collection;
import java.util.List;

/**
 * A view annotation provider; its nested ViewAnnotationSet is the list that every provider returns.
 */
public interface ViewAnnotationProvider extends ViewElementsProvider {

    interface ViewAnnotationSet {
        List<ViewAnnotation> getAllAnnotations();

        Collection<ViewAnnotation> getAnnotations();

        List<ViewAnnotation> getElements();

        /**
         * The annotations whose expression is the given name.
         */
        List<ViewAnnotation> findAnnotations(String name);
    }
}
