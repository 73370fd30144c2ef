package it.galrivex.mobile;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * What the app's HTTP clients share: redirects are not followed, because the use-case executor
 * handles a redirect itself (it stores the response headers and opens the Location).
 */
public final class HttpClientConfigurator {

    private HttpClientConfigurator() {
    }

    public static void configure(Context context, OkHttpClient.Builder builder) {
        builder.followRedirects(false);
        builder.followSslRedirects(false);
    }
}
