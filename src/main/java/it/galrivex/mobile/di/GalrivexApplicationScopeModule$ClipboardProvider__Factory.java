package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$ClipboardProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.ClipboardProvider> {

    public GalrivexApplicationScopeModule$ClipboardProvider__Factory() {
        super(GalrivexApplicationScopeModule.ClipboardProvider.class);
    }
}
