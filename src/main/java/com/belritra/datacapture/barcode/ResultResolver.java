package com.belritra.datacapture.barcode;

/** The Result Resolver */
public interface ResultResolver {

    /**
     * Resolve, given objects on the scene in the context
     *
     * @param state    the overlay state
     * @param view     the draw data
     * @return the result
     */
    CountResult resolveResult(ProgressOverlay state, OverlayDrawData view);

    /**
     *  Resolve, given objects on the scene in the context
     * @param state  the overlay state
     * @param highlight the draw data
     * @return the count
     */
    int resolveCount(ProgressOverlay state,
                     OverlayDrawData highlight);
}
