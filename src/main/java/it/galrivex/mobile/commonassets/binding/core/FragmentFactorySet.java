package it.galrivex.mobile.commonassets.binding.core;

/**
 * The factories of the screens, keyed by the Siren class of the entity that they show.
 */
public interface FragmentFactorySet<T> {

    /**
     * The factory registered for the class, or null.
     */
    T get(String sirenClass);
}
