package it.galrivex.mobile;

public final class GalrivexNotificationBuilder__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexNotificationBuilder> {

    public GalrivexNotificationBuilder__Factory() {
        super(GalrivexNotificationBuilder.class);
    }
}
