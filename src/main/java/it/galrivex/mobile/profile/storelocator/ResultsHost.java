package it.galrivex.mobile.profile.storelocator;

/**
 * The activity that tells its screens whether it was opened to pick a store (a tapped store is
 * then handed back) rather than to browse them.
 */
public interface ResultsHost {

    boolean isStartForResults();
}
