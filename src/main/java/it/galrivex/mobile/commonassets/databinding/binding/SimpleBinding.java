/*
 * Adds nothing to AbstractBinding; subclasses still supply configureModel.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

public abstract class SimpleBinding extends AbstractBinding {
}
