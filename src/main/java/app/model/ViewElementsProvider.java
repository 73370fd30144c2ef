package app.model;

/**
 * A compound view that lists its sub-views as view annotations, so that a binding can fill each
 * one from the Siren node that the annotation's expression selects.
 */
public interface ViewElementsProvider {
    ViewAnnotationProvider.ViewAnnotationSet getViewElements();
}
