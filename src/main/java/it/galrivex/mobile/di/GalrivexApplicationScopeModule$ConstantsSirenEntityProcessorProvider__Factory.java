package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$ConstantsSirenEntityProcessorProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.ConstantsSirenEntityProcessorProvider> {

    public GalrivexApplicationScopeModule$ConstantsSirenEntityProcessorProvider__Factory() {
        super(GalrivexApplicationScopeModule.ConstantsSirenEntityProcessorProvider.class);
    }
}
