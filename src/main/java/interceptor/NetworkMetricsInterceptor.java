/*
 * Times one pass down the rest of the chain and logs the method, URL, status and milliseconds,
 * returning the response untouched.
 */
package interceptor;

import java.io.IOException;

import logging.Logger2;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each network attempt's status and duration.
 */
public class NetworkMetricsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // nanoTime only measures intervals; dividing the difference by 1,000,000 truncates, so
        // 2,999,999 ns logs as 2 ms.
        final long start = System.nanoTime();
        final Response response = chain.proceed(request);
        Logger2.debug("%s %s: %d in %d ms", request.method(), request.url(), response.code(),
                (System.nanoTime() - start) / 1000000L);
        return response;
    }
}
