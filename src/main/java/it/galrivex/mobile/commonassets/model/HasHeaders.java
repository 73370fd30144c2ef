/*
 * Marks an object that exposes headers as a string-keyed map.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.Map;

public interface HasHeaders {
    Map<String, ?> getHeaders();
}
