package it.galrivex.mobile.commonassets.binding.core;

/**
 * A set of data bindings that a binding context installs: the context asks it for the binding of
 * a Siren class that its UI elements do not have.
 */
public interface DataBindingModule {

    /** The module's binding of the Siren class, or null. */
    it.galrivex.mobile.commonassets.binding.DataBinding<?> getBinding(String sirenClass);
}
