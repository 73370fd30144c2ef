package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$DataCacheProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.DataCacheProvider> {

    public GalrivexApplicationScopeModule$DataCacheProvider__Factory() {
        super(GalrivexApplicationScopeModule.DataCacheProvider.class);
    }
}
