/*
 * Another marker subtype of ViewElementsProvider with no members of its own.
 */
package app.model;

public interface ElementsProvider extends ViewElementsProvider {
}
