package it.galrivex.mobile.commonassets.navigation;

public final class TransitionAnimator__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<TransitionAnimator> {

    public TransitionAnimator__Factory() {
        super(TransitionAnimator.class);
    }
}
