package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$NavigationResolverProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.NavigationResolverProvider> {

    public GalrivexApplicationScopeModule$NavigationResolverProvider__Factory() {
        super(GalrivexApplicationScopeModule.NavigationResolverProvider.class);
    }
}
