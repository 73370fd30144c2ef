package it.galrivex.mobile.commonassets.binding.core;

import it.galrivex.mobile.commonassets.binding.DataBinding;

/**
 * The data bindings of the UI elements by Siren class, filled from routers.
 */
public interface UiFactory extends ComponentRegistry<DataBinding<?>> {
}
