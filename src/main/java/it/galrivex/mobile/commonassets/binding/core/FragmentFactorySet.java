package it.galrivex.mobile.commonassets.binding.core;

/**
 * The factories of the screens, keyed by the Siren class of the entity that they show.
 */
public interface FragmentFactorySet<T> extends ComponentRegistry<T> {

    /**
     * The factory registered for the class, or null.
     */
    T get(String sirenClass);

    /**
     * Adds the factories that the routers route Siren classes to (an activity registers its own
     * screens).
     */
    void register(ComponentRegistry.FragmentRouter... routers);
}
