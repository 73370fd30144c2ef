package it.galrivex.mobile.commonassets;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifiers of the Siren runtime's bindings: the HTTP clients of the foreground (screens) and
 * background requests, and the registries of fragments and of UI elements.
 */
public final class Siren {

    private Siren() {
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Foreground {
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Background {
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FragmentSet {
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UiElementsSet {
    }
}
