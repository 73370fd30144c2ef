package it.galrivex.mobile.commonassets.util;

/**
 * An action run with one value, such as a search query, giving its result (or null).
 */
public interface ActionCallback {

    Object apply(Object value);
}
