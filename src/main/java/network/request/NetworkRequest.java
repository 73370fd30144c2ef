package network.request;

/**
 * The app's network requests at the end of the process: the HTTP clients belong to the injector
 * and close with it, so no request of the app's own is left to stop.
 */
public final class NetworkRequest {

    private NetworkRequest() {
    }

    public static void shutdown() {
    }
}
