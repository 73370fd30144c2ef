package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$SimpleStyleSheetProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.SimpleStyleSheetProvider> {

    public GalrivexApplicationScopeModule$SimpleStyleSheetProvider__Factory() {
        super(GalrivexApplicationScopeModule.SimpleStyleSheetProvider.class);
    }
}
