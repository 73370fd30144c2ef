package http;

import java.util.Collections;
import java.util.Map;

/**
 * One request: URL, method, content type of the body, tag, headers, and a body given as text or as
 * parameters (form fields, or a JSON object when the content type is JSON).
 */
public class HttpRequest {

    public enum HttpMethod { GET, POST, PUT, PATCH, DELETE, HEAD }

    private final String url;
    private final HttpMethod method;
    private final String contentType;
    private final String tag;
    private Map<String, String> headers = Collections.emptyMap();
    private String body;
    private Map<String, Object> parameters;

    public HttpRequest(String url, HttpMethod method, String contentType, String tag) {
        this.url = url;
        this.method = method;
        this.contentType = contentType;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
