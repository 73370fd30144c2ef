package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$LinksManagerProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.LinksManagerProvider> {

    public GalrivexApplicationScopeModule$LinksManagerProvider__Factory() {
        super(GalrivexApplicationScopeModule.LinksManagerProvider.class);
    }
}
