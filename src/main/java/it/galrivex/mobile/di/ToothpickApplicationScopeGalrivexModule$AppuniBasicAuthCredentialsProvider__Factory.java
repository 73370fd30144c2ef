/*
 * Fixes InjectConstructorFactory to the credentials provider nested in
 * ToothpickApplicationScopeGalrivexModule. That class is built from its @Inject constructor, or
 * else its no-argument one.
 */
package it.galrivex.mobile.di;

public final class ToothpickApplicationScopeGalrivexModule$AppuniBasicAuthCredentialsProvider__Factory
        extends InjectConstructorFactory<ToothpickApplicationScopeGalrivexModule.AppuniBasicAuthCredentialsProvider> {

    public ToothpickApplicationScopeGalrivexModule$AppuniBasicAuthCredentialsProvider__Factory() {
        super(ToothpickApplicationScopeGalrivexModule.AppuniBasicAuthCredentialsProvider.class);
    }
}
