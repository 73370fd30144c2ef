/*
 * Declares one accessor, getType, which returns the element's CollectionUtils value.
 */
package app.model2;

public interface TypedElement {
    CollectionUtils getType();
}
