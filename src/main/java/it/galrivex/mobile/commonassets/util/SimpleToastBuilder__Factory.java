package it.galrivex.mobile.commonassets.util;

public final class SimpleToastBuilder__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<SimpleToastBuilder> {

    public SimpleToastBuilder__Factory() {
        super(SimpleToastBuilder.class);
    }
}
