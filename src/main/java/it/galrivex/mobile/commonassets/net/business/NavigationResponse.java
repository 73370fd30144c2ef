/*
 * Immutable holder of one answer, the request, the body and the response headers, handed back
 * unchanged by the UseCaseResponse getters.
 */
package it.galrivex.mobile.commonassets.net.business;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NavigationResponse
    implements ISirenUseCasesExecutor.UseCaseResponse {

    public final ISirenUseCasesExecutor.INavigationRequest request;
    public final Object body;
    public final Map headers;


    /**
     * The header map is stored as passed, not copied.
     */
    public NavigationResponse(ISirenUseCasesExecutor.INavigationRequest request, Object body, Map<String, List<String>> headers) {
        this.request = request;
        this.body = body;
        this.headers = headers;
    }

    /**
     * Without headers an empty, unmodifiable map is stored, so getHeaders never returns null for
     * responses built this way.
     */
    public NavigationResponse(ISirenUseCasesExecutor.INavigationRequest request, Object body) {
        this.request = request;
        this.body = body;
        this.headers = Collections.emptyMap();
    }

    @Override
    public ISirenUseCasesExecutor.INavigationRequest getRequest() {
        return request;
    }

    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

}
