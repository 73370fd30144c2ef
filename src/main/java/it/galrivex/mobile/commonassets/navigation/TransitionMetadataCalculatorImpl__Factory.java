package it.galrivex.mobile.commonassets.navigation;

public final class TransitionMetadataCalculatorImpl__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<TransitionMetadataCalculatorImpl> {

    public TransitionMetadataCalculatorImpl__Factory() {
        super(TransitionMetadataCalculatorImpl.class);
    }
}
