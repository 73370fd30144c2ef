package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$ImageLoaderProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.ImageLoaderProvider> {

    public GalrivexApplicationScopeModule$ImageLoaderProvider__Factory() {
        super(GalrivexApplicationScopeModule.ImageLoaderProvider.class);
    }
}
