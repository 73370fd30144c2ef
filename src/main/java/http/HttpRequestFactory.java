/*
 * Builds an HttpRequest by passing its URL, method, content type and tag to the constructor.
 */
package http;

public final class HttpRequestFactory {

    private HttpRequestFactory() {
    }

    public static HttpRequest newRequest(String url, HttpRequest.HttpMethod method, String contentType, String tag) {
        return new HttpRequest(url, method, contentType, tag);
    }
}
