package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$IFactorySetFragmentProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.IFactorySetFragmentProvider> {

    public GalrivexApplicationScopeModule$IFactorySetFragmentProvider__Factory() {
        super(GalrivexApplicationScopeModule.IFactorySetFragmentProvider.class);
    }
}
