package it.galrivex.mobile.commonassets.binding.core;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;

/**
 * A screen's binding context: the Siren entity that it shows, the objects found in it by Siren
 * path, and the data binding of each Siren class.
 */
public interface BindingHolder {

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
