/*
 * Keeps screen factories by Siren class; routers fill the map and get reads it. Every method locks
 * the instance, so registrations and lookups do not interleave.
 */
package it.galrivex.mobile.commonassets.binding.core;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.ui.fragment.SirenBaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens' factories by Siren class, from the routers registered: a later router's route
 * replaces an earlier one of the same class.
 */
public class FragmentFactorySetImpl implements FragmentFactorySet<UiElement<? extends SirenBaseFragment>>,
        ComponentRegistry<UiElement<? extends SirenBaseFragment>> {

    /**
     * Values are stored as UiElement<?> so routes from both kinds of router fit, and get casts
     * them back unchecked.
     */
    private final Map<String, UiElement<?>> factories = new HashMap<>();

    public synchronized void register(ComponentRegistry.FragmentRouter... routers) {
        // Routers are applied in the order given, so for a class routed twice the last router's
        // factory stays.
        for (ComponentRegistry.FragmentRouter router : routers) {
            factories.putAll(router.getRoutes());
        }
    }

    @Override
    public synchronized void register(ComponentRegistry.Router<UiElement<? extends SirenBaseFragment>> router) {
        factories.putAll(router.getRoutes());
    }

    @Override
    public synchronized void unregister(ComponentRegistry.Router<UiElement<? extends SirenBaseFragment>> router) {
        for (Map.Entry<String, UiElement<? extends SirenBaseFragment>> route : router.getRoutes().entrySet()) {
            // Removes only entries that still map to this router's factory; a replacement from a
            // later router survives.
            factories.remove(route.getKey(), route.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized UiElement<? extends SirenBaseFragment> get(String sirenClass) {
        return (UiElement<? extends SirenBaseFragment>) factories.get(sirenClass);
    }
}
