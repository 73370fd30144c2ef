package it.galrivex.mobile.commonassets.binding.core;

import android.content.Context;
import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;

/**
 * A screen's binding context: the Siren entity that it shows, the objects found in it by Siren
 * path, and the data binding of each Siren class.
 */
public interface BindingHolder {

    /** Shows again the entity saved under the key (e.g. its activity's id), when the state has one. */
    void restoreState(android.os.Bundle savedState, String key);

    /**
     * Binds this context for its owner (an activity or fragment) into the root view, under the
     * owner's parent context (or null), whose entity it shows until it gets its own.
     */
    void init(Context owner, View root, BindingHolder parent);

    ISirenEntity getEntity();

    /** Shows this entity from now on. */
    void updateEntity(ISirenEntity entity);

    /** The object at the Siren path in the entity, or null when there is none of that type. */
    <T extends ISirenObject> T resolve(String path, Class<T> type);

    default <T extends ISirenObject> T find(String path, Class<T> type) {
        return resolve(path, type);
    }

    default <T extends ISirenObject> T getObject(String path, Class<T> type) {
        return resolve(path, type);
    }

    /** The data binding of the Siren class, or null. */
    DataBinding<?> getBinding(String sirenClass);
}
