/*
 * Adds removal by key to a ValueStore; LinkedValueStore implements it.
 */
package app.databinding;

public interface MutableValueStore extends ValueStore {

    void remove(Object key);

}
