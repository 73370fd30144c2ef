package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$SirenDataBindingContextProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.SirenDataBindingContextProvider> {

    public GalrivexApplicationScopeModule$SirenDataBindingContextProvider__Factory() {
        super(GalrivexApplicationScopeModule.SirenDataBindingContextProvider.class);
    }
}
