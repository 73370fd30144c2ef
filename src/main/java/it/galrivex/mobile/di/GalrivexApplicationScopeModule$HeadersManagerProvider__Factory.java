package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$HeadersManagerProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.HeadersManagerProvider> {

    public GalrivexApplicationScopeModule$HeadersManagerProvider__Factory() {
        super(GalrivexApplicationScopeModule.HeadersManagerProvider.class);
    }
}
