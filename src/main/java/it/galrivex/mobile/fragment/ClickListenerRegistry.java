/*
 * Contract that receives a DeterminedProgressFragment as its only argument.
 */
package it.galrivex.mobile.fragment;

public interface ClickListenerRegistry {
    void registerClickHandler(DeterminedProgressFragment handler);
}
