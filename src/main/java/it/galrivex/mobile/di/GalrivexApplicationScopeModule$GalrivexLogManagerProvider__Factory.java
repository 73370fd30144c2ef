package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$GalrivexLogManagerProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.GalrivexLogManagerProvider> {

    public GalrivexApplicationScopeModule$GalrivexLogManagerProvider__Factory() {
        super(GalrivexApplicationScopeModule.GalrivexLogManagerProvider.class);
    }
}
