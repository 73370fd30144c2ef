package it.galrivex.mobile.commonassets.security;

public final class DummyCredentialManager__Factory
        extends it.galrivex.mobile.di.InjectConstructorFactory<DummyCredentialManager> {

    public DummyCredentialManager__Factory() {
        super(DummyCredentialManager.class);
    }
}
