/*
 * OkHttp interceptor that rewrites each outgoing request's URL, replacing three tutorial
 * placeholders with true or false read from SecurePreferences, then passes the rebuilt request
 * down the chain. Each preference key is the placeholder text itself, braces included. A key with
 * no stored value reads as true.
 */
package app.siren;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.res.SecurePreferences;

import java.io.IOException;

public class TutorialVisibilityInterceptor implements Interceptor {

    public final SecurePreferences preferences;

    public TutorialVisibilityInterceptor(SecurePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Rebuild request with the placeholders of its URL replaced
        Request interpolatedRequest = original.newBuilder()
                .url(replacePlaceholders(original.url().toString()))
                .build();

        return chain.proceed(interpolatedRequest);
    }

    /**
     * Works on the URL as a string. For example, a URL containing {homeTutorialVisible} with
     * nothing stored under that key gets true in its place.
     */
    public final String replacePlaceholders(String url) {
        String textReplaced = url;

        String placeholder = "{receiptTutorialVisible}";
        // The contains check skips the preference read when the placeholder is absent; replace
        // then swaps every occurrence, not just the first.
        if (textReplaced.contains(placeholder)) {
            boolean isVisible = preferences.getBoolean(placeholder, Boolean.TRUE);
            textReplaced = textReplaced.replace(placeholder, String.valueOf(isVisible));
        }

        placeholder = "{homeTutorialVisible}";
        if (textReplaced.contains(placeholder)) {
            boolean isVisible = preferences.getBoolean(placeholder, Boolean.TRUE);
            textReplaced = textReplaced.replace(placeholder, String.valueOf(isVisible));
        }

        placeholder = "{prestoSpesaTutorialVisible}";
        if (textReplaced.contains(placeholder)) {
            boolean isVisible = preferences.getBoolean(placeholder, Boolean.TRUE);
            textReplaced = textReplaced.replace(placeholder, String.valueOf(isVisible));
        }

        return textReplaced;
    }

}
