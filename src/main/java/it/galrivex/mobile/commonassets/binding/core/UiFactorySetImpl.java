/*
 * Keeps UI element data bindings by Siren class; a later route replaces an earlier one, and every
 * method locks the instance.
 */
package it.galrivex.mobile.commonassets.binding.core;

import it.galrivex.mobile.commonassets.binding.DataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The data bindings by Siren class: a later router's route replaces an earlier one.
 */
public class UiFactorySetImpl implements UiFactory {

    private final Map<String, DataBinding<?>> bindings = new HashMap<>();

    @Override
    public synchronized void register(ComponentRegistry.Router<DataBinding<?>> router) {
        bindings.putAll(router.getRoutes());
    }

    @Override
    public synchronized void unregister(ComponentRegistry.Router<DataBinding<?>> router) {
        for (Map.Entry<String, DataBinding<?>> route : router.getRoutes().entrySet()) {
            // Two-argument remove drops a class only while it still maps to this router's binding,
            // which leaves later replacements in place.
            bindings.remove(route.getKey(), route.getValue());
        }
    }

    @Override
    public synchronized DataBinding<?> get(String sirenClass) {
        return bindings.get(sirenClass);
    }
}
