package it.galrivex.mobile.di;

public final class GalrivexApplicationScopeModule$MarketingCloudProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexApplicationScopeModule.MarketingCloudProvider> {

    public GalrivexApplicationScopeModule$MarketingCloudProvider__Factory() {
        super(GalrivexApplicationScopeModule.MarketingCloudProvider.class);
    }
}
