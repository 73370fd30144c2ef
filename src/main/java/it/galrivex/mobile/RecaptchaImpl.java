/*
 * setUp asks the SDK for a tasks client asynchronously and keeps it; verify then runs the LOGIN
 * action on that client and hands the token or a failure to its callback, so verify only works
 * after setUp's success callback has fired. isTokenUrl and extractToken recognise a captcha
 * callback URL and read its "captcha" query parameter.
 */
package it.galrivex.mobile;

import android.app.Application;
import android.net.Uri;

import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

import it.galrivex.mobile.commonassets.Recaptcha;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * Generation A's captcha over the reCAPTCHA SDK, with the site key of the build; the callback
 * URL is read as generation B's RecaptchaVerifier reads it.
 */
public class RecaptchaImpl implements Recaptcha {

    private final Application application;
    private final AppConfig appConfig;
    /**
     * Set only by a successful setUp; a failed setUp leaves any earlier client in place.
     */
    private RecaptchaTasksClient client;

    public RecaptchaImpl(Application application, AppConfig appConfig) {
        this.application = application;
        this.appConfig = appConfig;
    }

    @Override
    public void setUp(Callback callback) {
        com.google.android.recaptcha.Recaptcha.getTasksClient(application, appConfig.getRecaptchaSiteKey())
                .addOnSuccessListener(tasksClient -> {
                    client = tasksClient;
                    callback.onSuccess();
                })
                .addOnFailureListener(e -> callback.onError());
    }

    /**
     * Fails at once while setUp has not succeeded.
     */
    @Override
    public void verify(ResultCallback callback) {
        if (client == null) {
            callback.onFailure();
            return;
        }
        client.executeTask(RecaptchaAction.LOGIN)
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(e -> callback.onFailure());
    }

    @Override
    public boolean isTokenUrl(String url) {
        // A null or blank URL is never a token URL; any other URL containing "captchaverified"
        // anywhere counts.
        return !StringUtils.isBlank(url) && url.contains("captchaverified");
    }

    @Override
    public String extractToken(String url) {
        // Null when the URL has no captcha parameter.
        return Uri.parse(url).getQueryParameter("captcha");
    }
}
