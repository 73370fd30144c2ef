package app.res;

import androidx.core.util.Pair;

import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a server's basic-auth challenge with the credentials kept for its host, once: a request
 * that already carried them and was refused again is not retried.
 */
public class BasicAuthenticator implements Authenticator {

    private final Map<String, Pair<String, String>> credentials;

    public BasicAuthenticator(Map<String, Pair<String, String>> credentials) {
        this.credentials = credentials;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        final Pair<String, String> userPassword = credentials.get(response.request().url().host());
        if (userPassword == null || response.request().header("Authorization") != null) {
            return null;
        }
        return response.request().newBuilder()
                .header("Authorization", Credentials.basic(userPassword.first, userPassword.second))
                .build();
    }
}
