package it.galrivex.mobile.commonassets.navigation;

public final class SirenNavigator__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<SirenNavigator> {

    public SirenNavigator__Factory() {
        super(SirenNavigator.class);
    }
}
