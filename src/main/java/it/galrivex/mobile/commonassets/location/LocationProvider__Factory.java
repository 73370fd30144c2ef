package it.galrivex.mobile.commonassets.location;

public final class LocationProvider__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<LocationProvider> {

    public LocationProvider__Factory() {
        super(LocationProvider.class);
    }
}
