/*
 * Marker subtype of ViewElementsProvider that adds no members.
 */
package app.model;

public interface CardViewAnnotationProvider extends ViewElementsProvider {
}
