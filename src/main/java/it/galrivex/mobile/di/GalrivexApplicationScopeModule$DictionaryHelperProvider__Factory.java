package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$DictionaryHelperProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.DictionaryHelperProvider> {

    public GalrivexApplicationScopeModule$DictionaryHelperProvider__Factory() {
        super(GalrivexApplicationScopeModule.DictionaryHelperProvider.class);
    }
}
