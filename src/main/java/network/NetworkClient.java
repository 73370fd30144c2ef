/*
 * execute turns an HttpRequest into an OkHttp request through toOkHttp and runs it synchronously
 * on the calling thread. It then wraps the status, headers and open body stream in an
 * HttpResponse, optionally counting bytes as they are read. cancelByTag finds the client's running
 * calls by the tag that toOkHttp attached.
 */
package network;

import com.google.gson.Gson;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The HTTP client over OkHttp: runs each request as an OkHttp call tagged with the request's tag.
 * Parameters go in the query of a GET, else in the body as form fields or, for a JSON content
 * type, as a JSON object.
 */
public class NetworkClient implements HttpClient {

    private final OkHttpClient client;

    public NetworkClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException {
        return execute(request, null);
    }

    @Override
    public HttpResponse execute(HttpRequest request, ProgressListener listener) throws IOException {
        final Response response = client.newCall(toOkHttp(request)).execute();
        // A case-insensitive map lets a lookup by "content-type" also find "Content-Type".
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(response.headers().toMultimap());
        // OkHttp reports -1 when the length is unknown, and the listener then receives -1 as the
        // total.
        final long total = response.body().contentLength();
        // The stream is returned open; whoever reads the HttpResponse owns it, and closing it
        // releases the response.
        InputStream body = response.body().byteStream();
        if (listener != null) {
            body = new FilterInputStream(body) {
                long done;

                // Only reads into an array count progress; a single-byte read goes straight to the
                // body. For example, reads of 8192 and then 1808 bytes report 8192 and then 10000.
                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    final int count = super.read(buffer, offset, length);
                    if (count > 0) {
                        done += count;
                        listener.onProgress(done, total);
                    }
                    return count;
                }
            };
        }
        return new HttpResponse(request, response.code(), headers, body);
    }

    @Override
    public void cancelByTag(String tag) {
        // Only calls in progress are cancelled; a synchronous execute is listed here while it
        // runs.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Request toOkHttp(HttpRequest request) {
        final Map<String, Object> parameters = request.getParameters();
        final Request.Builder builder = new Request.Builder().tag(request.getTag());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // Headers with a null value are left out.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        final String method = request.getMethod().name();
        if (request.getMethod() == HttpRequest.HttpMethod.GET || request.getMethod() == HttpRequest.HttpMethod.HEAD) {
            final HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
            if (parameters != null) {
                for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                    // String.valueOf writes a null parameter as "null". For example, a GET to an
                    // address ending in /search with q=milk goes out as /search?q=milk.
                    url.addQueryParameter(parameter.getKey(), String.valueOf(parameter.getValue()));
                }
            }
            return builder.url(url.build()).method(method, null).build();
        }
        final String contentType = request.getContentType() == null ? "application/x-www-form-urlencoded" : request.getContentType();
        final RequestBody body;
        // An explicit body takes precedence over parameters. A JSON content type such as
        // "application/json; charset=utf-8" turns the parameters into a Gson object. Anything else
        // becomes a form, empty when there are no parameters, which carries FormBody's own form
        // content type.
        if (request.getBody() != null) {
            body = RequestBody.create(request.getBody(), MediaType.get(contentType));
        } else if (parameters != null && contentType.startsWith("application/json")) {
            body = RequestBody.create(new Gson().toJson(parameters), MediaType.get(contentType));
        } else {
            final FormBody.Builder form = new FormBody.Builder();
            if (parameters != null) {
                for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                    form.add(parameter.getKey(), String.valueOf(parameter.getValue()));
                }
            }
            body = form.build();
        }
        return builder.url(request.getUrl()).method(method, body).build();
    }
}
