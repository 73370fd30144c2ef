/*
 * Abstract class that declares nothing and adds no state or behavior to subclasses.
 */
package it.galrivex.mobile.fragment;

public abstract class EmptyFragmentStub {
}
