package it.galrivex.mobile.commonassets.util;

/**
 * Declares no members, so implementing it only adds a type tag with no behavior.
 */
public interface Marker {
}
