package it.galrivex.mobile.commonassets.util;

public final class MiniEventBus__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<MiniEventBus> {

    public MiniEventBus__Factory() {
        super(MiniEventBus.class);
    }
}
