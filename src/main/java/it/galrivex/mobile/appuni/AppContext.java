package it.galrivex.mobile.appuni;

/**
 * The app as the owner of the binding contexts and of the app's data-binding module: one for the
 * whole app.
 */
public enum AppContext {
    INSTANCE
}
