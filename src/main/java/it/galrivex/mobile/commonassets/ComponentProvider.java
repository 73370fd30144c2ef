package it.galrivex.mobile.commonassets;

import android.content.Context;

/**
 * Generation A's injector: hands out the application-scope objects and injects members. The
 * running application serves it as "INJECTOR_SERVICE".
 */
public interface ComponentProvider extends InjectorProvider {

    <T> T get(Class<T> type);

    void inject(Object target);

    /**
     * Finds the injector from any context of the application.
     */
    final class ServiceLocator {

        private ServiceLocator() {
        }

        public static ComponentProvider from(Context context) {
            return (ComponentProvider) context.getApplicationContext().getSystemService("INJECTOR_SERVICE");
        }

        public static ComponentProvider getInstance(Context context) {
            return from(context);
        }

        public static ComponentProvider get(Context context) {
            return from(context);
        }

        /** The context's own injector: an activity's scope (under the application's), else the application's. */
        public static ComponentProvider getComponent(Context context) {
            Object own = context.getSystemService("INJECTOR_SERVICE");
            return own instanceof ComponentProvider ? (ComponentProvider) own : from(context);
        }
    }
}
