package it.galrivex.mobile.commonassets.net.business;

import java.util.List;
import java.util.Map;

/**
 * The headers sent with every request, kept up to date from the headers of the responses.
 */
public interface HeadersManager {

    /** A new map of the headers to send; the caller may add its own. */
    Map<String, String> getHeaders();

    void storeResponseHeaders(Map<String, List<String>> headers);
}
