package it.galrivex.mobile.appuni.accessibility.dictionary;

public final class DictionaryWrapper__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<DictionaryWrapper> {

    public DictionaryWrapper__Factory() {
        super(DictionaryWrapper.class);
    }
}
