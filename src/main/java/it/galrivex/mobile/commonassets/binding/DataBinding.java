package it.galrivex.mobile.commonassets.binding;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;

/**
 * The UI element registered for a Siren class in the data-binding set: binds a Siren object of
 * that class into its view, within the screen's binding context.
 */
public interface DataBinding<T> {

    void bind(BindingHolder context, View view, T object);
}
