package it.galrivex.mobile.commonassets.net.business;

/**
 * The request's strategy forbids the network and the cache holds nothing for it (offline).
 */
public class NavigationNotAllowedException extends SirenException {

    public NavigationNotAllowedException(String message) {
        super(message);
    }
}
