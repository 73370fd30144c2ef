/*
 * Posts a push token, taken from the intent's "sentTokenToServer" extra, as a form body to the URL
 * stored under "gcmEndpoint". It then stores, under that same key in the preferences, whether the
 * server answered OK. As an IntentService it runs each intent on a worker thread, so the blocking
 * call is allowed.
 */
package it.galrivex.mobile.appuni.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpResponse;

import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.Siren;

import java.io.IOException;
import java.net.URLEncoder;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends a new push token (the "sentTokenToServer" extra) to the backend's push endpoint
 * ("gcmEndpoint" in the settings) and records in the settings that it was sent.
 */
public class RegistrationIntentService extends IntentService {

    @Inject
    SharedPreferences preferences;
    @Inject
    @Siren.Foreground
    HttpClient client;

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra("sentTokenToServer");
        // Injection must run before the preferences and client are touched; both fields are null
        // until then.
        ComponentProvider.ServiceLocator.from(this).inject(this);
        String endpoint = preferences.getString("gcmEndpoint", null);
        if (token == null || endpoint == null) {
            return;
        }
        HttpRequest request = HttpRequestFactory.newRequest(endpoint, HttpRequest.HttpMethod.POST,
                "application/x-www-form-urlencoded", "gcm");
        try {
            request.setBody("token=" + URLEncoder.encode(token, "UTF-8"));
            try (HttpResponse response = client.execute(request)) {
                // A non-OK status stores false; an IOException skips this write and leaves the
                // earlier value.
                preferences.edit().putBoolean("sentTokenToServer", response.getStatus() == HttpResponse.Status.SC_OK).apply();
            }
        } catch (IOException e) {
            Timber.e(e, "Push token not sent");
        }
    }
}
