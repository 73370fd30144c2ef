package it.galrivex.mobile.commonassets.util;

/**
 * What a search does with its query. Implementations override apply or call (the same thing
 * under two names).
 */
public interface SearchCallback<R, A> {

    default R apply(A query) {
        return call(query);
    }

    default R call(A query) {
        return apply(query);
    }
}
