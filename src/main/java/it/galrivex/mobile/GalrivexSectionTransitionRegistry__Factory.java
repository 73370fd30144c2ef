package it.galrivex.mobile;

public final class GalrivexSectionTransitionRegistry__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<GalrivexSectionTransitionRegistry> {

    public GalrivexSectionTransitionRegistry__Factory() {
        super(GalrivexSectionTransitionRegistry.class);
    }
}
