package it.galrivex.mobile.commonassets.navigation.section;

public final class SectionDispatcher__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<SectionDispatcher> {

    public SectionDispatcher__Factory() {
        super(SectionDispatcher.class);
    }
}
