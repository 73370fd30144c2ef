package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$IFactorySetUIProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.IFactorySetUIProvider> {

    public GalrivexApplicationScopeModule$IFactorySetUIProvider__Factory() {
        super(GalrivexApplicationScopeModule.IFactorySetUIProvider.class);
    }
}
