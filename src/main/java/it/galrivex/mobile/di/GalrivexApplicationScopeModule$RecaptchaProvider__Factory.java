package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$RecaptchaProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.RecaptchaProvider> {

    public GalrivexApplicationScopeModule$RecaptchaProvider__Factory() {
        super(GalrivexApplicationScopeModule.RecaptchaProvider.class);
    }
}
