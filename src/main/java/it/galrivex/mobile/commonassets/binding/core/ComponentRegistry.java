package it.galrivex.mobile.commonassets.binding.core;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The components (screen factories, data bindings) registered by Siren class.
 */
public interface ComponentRegistry<T> {

    /** The component registered for the Siren class, or null. */
    T get(String sirenClass);

    /** Adds the router's routes: a route replaces an earlier one of the same class. */
    void register(Router<T> router);

    /** Drops the router's routes that still lead to its components. */
    void unregister(Router<T> router);

    /** Drops the route of the one Siren class. */
    default void unregister(final String sirenClass) {
        final T component = get(sirenClass);
        unregister(new Router<T>() {{
            route(sirenClass).to(component);
        }});
    }

    /** Routes the one Siren class to its component. */
    default void register(final String sirenClass, final T component) {
        register(new Router<T>() {{
            route(sirenClass).to(component);
        }});
    }

    /** The registry as one screen sees it: its routes go into this one, and leave it when the screen is destroyed. */
    default ComponentRegistry<T> forFragment(final Fragment fragment) {
        final ComponentRegistry<T> registry = this;
        return new ComponentRegistry<T>() {
            @Override
            public T get(String sirenClass) {
                return registry.get(sirenClass);
            }

            @Override
            public void register(final Router<T> router) {
                registry.register(router);
                fragment.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (owner, event) -> {
                    if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                        registry.unregister(router);
                    }
                });
            }

            @Override
            public void unregister(Router<T> router) {
                registry.unregister(router);
            }
        };
    }

    /**
     * Siren classes routed to their components, in the order given: route(name).to(component).
     */
    abstract class Router<T> {

        private final Map<String, Route<T>> routes = new LinkedHashMap<>();

        protected Route<T> route(String sirenClass) {
            Route<T> route = new Route<>();
            routes.put(sirenClass, route);
            return route;
        }

        /** The routed components by Siren class. */
        public Map<String, T> getRoutes() {
            Map<String, T> components = new LinkedHashMap<>();
            for (Map.Entry<String, Route<T>> entry : routes.entrySet()) {
                components.put(entry.getKey(), entry.getValue().component);
            }
            return components;
        }
    }

    /** One route: the component that its Siren class leads to. */
    final class Route<T> {

        T component;

        public Route<T> to(T component) {
            this.component = component;
            return this;
        }

        public Route<T> setFactory(T component) {
            return to(component);
        }

        public Route<T> withFactory(T component) {
            return to(component);
        }
    }

    /** Routes Siren classes to the factories of their screens. */
    abstract class FragmentRouter extends Router<UiElement<? extends Fragment>> {
    }
}
