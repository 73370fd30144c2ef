package it.galrivex.mobile.commonassets.navigation;

/**
 * A result could not be shown: no view, section or next state for it.
 */
public class NavigationException extends Exception {

    public NavigationException(String message) {
        super(message);
    }

    public NavigationException(String message, Throwable cause) {
        super(message, cause);
    }
}
