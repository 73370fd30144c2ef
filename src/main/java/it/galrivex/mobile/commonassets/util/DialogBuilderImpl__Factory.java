package it.galrivex.mobile.commonassets.util;

public final class DialogBuilderImpl__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<DialogBuilderImpl> {

    public DialogBuilderImpl__Factory() {
        super(DialogBuilderImpl.class);
    }
}
