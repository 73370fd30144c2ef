/*
 * Adds nothing to SirenViewBinder; subclasses get its binding unchanged.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

public abstract class TypedBinding extends SirenViewBinder {

}
