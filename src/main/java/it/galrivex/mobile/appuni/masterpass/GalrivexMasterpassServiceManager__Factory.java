package it.galrivex.mobile.appuni.masterpass;

public final class GalrivexMasterpassServiceManager__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexMasterpassServiceManager> {

    public GalrivexMasterpassServiceManager__Factory() {
        super(GalrivexMasterpassServiceManager.class);
    }
}
