package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$SharedPreferencesProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.SharedPreferencesProvider> {

    public GalrivexApplicationScopeModule$SharedPreferencesProvider__Factory() {
        super(GalrivexApplicationScopeModule.SharedPreferencesProvider.class);
    }
}
