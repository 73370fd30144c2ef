package it.galrivex.mobile.commonassets.binding;

import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.binding.core.DataBindingModule;

import java.util.Map;

/**
 * The bindings that every screen has, from the routes that its subclasses (or none) give.
 */
public class DefaultDataBindingModule extends ComponentRegistry.Router<DataBinding<?>> implements DataBindingModule {

    private Map<String, DataBinding<?>> bindings;

    @Override
    public DataBinding<?> getBinding(String sirenClass) {
        if (bindings == null) {
            bindings = getRoutes();
        }
        return bindings.get(sirenClass);
    }
}
