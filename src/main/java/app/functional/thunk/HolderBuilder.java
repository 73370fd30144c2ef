/*
 * Single-method interface producing a model.Node, so a lambda can implement it.
 */
package app.functional.thunk;

public interface HolderBuilder {
    model.Node build();
}
