/*
 * InjectorLookup finds the injector for any Context: it logs what "INJECTOR_SERVICE" returns from
 * the given context and from the application context, then casts the application context to
 * BaseApplication and calls getInjector. Any exception there, including a ClassCastException for
 * another Application type, is printed and rethrown as IllegalStateException.
 */
package it.galrivex.mobile.commonassets;

import android.content.Context;

import logging.Logger2;

public interface InjectorProvider {
    public static class InjectorLookup {
        public static InjectorProvider getInjector(Context context) {
            //noinspection ResourceType
            Logger2.log("1 Context: %s - Service: %s",
                    context,
                    context.getSystemService("INJECTOR_SERVICE"));
            Object service = context.getApplicationContext().getSystemService("INJECTOR_SERVICE");
            Logger2.log("2 Context: %s - Service: %s",
                    context,
                    service);
            Logger2.withTag("send-now").log("SPLASH_TEST - service is not injector: %s", service);

            try {
                return ((BaseApplication) context.getApplicationContext()).getInjector();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("OMG. No Injector Found :O");
            }
        }
    }
}
