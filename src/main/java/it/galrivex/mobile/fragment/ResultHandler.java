/*
 * Single-method contract taking a StoreFinderFragment2 as its only argument.
 */
package it.galrivex.mobile.fragment;

public interface ResultHandler {
    void onResult(StoreFinderFragment2 listener);
}
