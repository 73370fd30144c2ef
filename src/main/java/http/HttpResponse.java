/*
 * Wraps one completed request with its status, headers and body stream, and maps the numeric code
 * to a Status once, when the response is constructed.
 */
package http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A response: its status, headers and body stream. Closing it releases the connection.
 */
public class HttpResponse implements Closeable {

    /** The statuses that the callers tell apart; other codes are SC_OTHER. */
    public enum Status {
        SC_OK(200), SC_NO_CONTENT(204), SC_REDIRECT(302), SC_NOT_MODIFIED(304), SC_UNAUTHORIZED(401), SC_OTHER(0);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Every redirect code is folded into SC_REDIRECT, so 301 and 302 both give SC_REDIRECT.
         * Any other code is looked up by value and falls back to SC_OTHER, as 404 or 500 do.
         */
        public static Status of(int code) {
            if (code == 301 || code == 303 || code == 307 || code == 308) {
                return SC_REDIRECT;
            }
            // A code of 0 also matches SC_OTHER here, since that is the code SC_OTHER carries.
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return SC_OTHER;
        }
    }

    private final HttpRequest request;
    private final Status status;
    private final Map<String, List<String>> headers;
    private final InputStream body;

    public HttpResponse(HttpRequest request, int code, Map<String, List<String>> headers, InputStream body) {
        this.request = request;
        // Only the mapped status is stored, so the exact code, for example 201 as opposed to 500,
        // cannot be recovered from the response.
        this.status = Status.of(code);
        this.headers = headers;
        this.body = body;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Status getStatus() {
        return status;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public InputStream getBody() {
        return body;
    }

    @Override
    public void close() throws IOException {
        // Closing the body stream is the only cleanup the response does itself.
        body.close();
    }
}
