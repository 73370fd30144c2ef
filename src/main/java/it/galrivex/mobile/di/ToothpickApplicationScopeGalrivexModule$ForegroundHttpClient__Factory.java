/*
 * Same reflective factory, fixed to the ForegroundHttpClient class nested in
 * ToothpickApplicationScopeGalrivexModule.
 */
package it.galrivex.mobile.di;

public final class ToothpickApplicationScopeGalrivexModule$ForegroundHttpClient__Factory
        extends InjectConstructorFactory<ToothpickApplicationScopeGalrivexModule.ForegroundHttpClient> {

    public ToothpickApplicationScopeGalrivexModule$ForegroundHttpClient__Factory() {
        super(ToothpickApplicationScopeGalrivexModule.ForegroundHttpClient.class);
    }
}
