package it.galrivex.mobile.databinding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the Siren screens. Each Factory key is the first Siren class of the entities that the
 * screen shows; app.res.AppBootstrap binds every key to the loader that builds the screen.
 */
public @interface Navigation {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Factory {
        String[] value();

        boolean parentDatabindingEnabled() default false;

        boolean catchAllConfigurations() default false;

        boolean isDialog() default false;

        /** A SirenLinkLike.CachePolicy name. */
        String strategy() default "CONDITIONAL_USE_CACHE";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Factories {
        Factory[] value();
    }
}
