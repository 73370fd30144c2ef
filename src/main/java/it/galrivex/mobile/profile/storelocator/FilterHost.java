package it.galrivex.mobile.profile.storelocator;

/**
 * The activity that keeps the store locator's filters for its screens.
 */
public interface FilterHost {

    FilterProvider getFilterProvider();
}
