package it.galrivex.mobile.appuni.util;

public final class GalrivexInAppNotificationsTracker__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexInAppNotificationsTracker> {

    public GalrivexInAppNotificationsTracker__Factory() {
        super(GalrivexInAppNotificationsTracker.class);
    }
}
