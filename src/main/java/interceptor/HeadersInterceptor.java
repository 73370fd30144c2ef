package interceptor;

import java.io.IOException;
import java.util.Map;

import app.siren.SettingsStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session's headers (device, app version, tokens) with every request that does not set
 * them itself, and hands the answer's headers back to the session.
 */
public class HeadersInterceptor implements Interceptor {

    private final SettingsStore headers;

    public HeadersInterceptor(SettingsStore headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        for (Object entry : headers.getAll().entrySet()) {
            final Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
            if (header.getValue() != null && request.header(String.valueOf(header.getKey())) == null) {
                builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        final Response response = chain.proceed(builder.build());
        headers.putAll(response.headers().toMultimap());
        return response;
    }
}
