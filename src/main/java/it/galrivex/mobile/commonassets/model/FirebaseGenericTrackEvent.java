/*
 * Declares an empty class that has no fields, constructors or methods of its own.
 */
package it.galrivex.mobile.commonassets.model;

/**
 * Instances carry no data, so only their type can tell them apart.
 */
public class FirebaseGenericTrackEvent {
}
