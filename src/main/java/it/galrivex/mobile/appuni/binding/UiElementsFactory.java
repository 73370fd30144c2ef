package it.galrivex.mobile.appuni.binding;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;

/**
 * The app's UI elements: the data binding of each Siren class that the app's widgets show.
 */
public class UiElementsFactory extends ComponentRegistry.Router<DataBinding<?>> {
}
