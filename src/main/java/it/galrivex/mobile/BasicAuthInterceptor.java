/*
 * Looks up each request's host in a host-to-credential map and, on a hit, sets a basic-auth
 * Authorization header, replacing any the request already had.
 */
package it.galrivex.mobile;

import androidx.core.util.Pair;

import java.io.IOException;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds basic-auth credentials (user, password) to the requests for the hosts that have them.
 */
public class BasicAuthInterceptor implements Interceptor {

    private final Map<String, Pair<String, String>> credentials;

    public BasicAuthInterceptor(Map<String, Pair<String, String>> credentials) {
        this.credentials = credentials;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The key is the bare host, without scheme or port, so the same host on any port gets the
        // same credential; an unlisted host goes out unchanged.
        Pair<String, String> credential = credentials.get(request.url().host());
        if (credential != null) {
            request = request.newBuilder()
                    .header("Authorization", Credentials.basic(credential.first, credential.second))
                    .build();
        }
        return chain.proceed(request);
    }
}
