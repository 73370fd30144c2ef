/*
 * Implements CaptchaVerifier with the reCAPTCHA tasks client. initialize creates one
 * RecaptchaTasksClient for the configured site key and stores it in client. requestToken needs
 * that client and runs a LOGIN action, turning the Task's success or failure into callback calls
 * on the activity's UI thread. Callers must call initialize and wait for onReady before requesting
 * tokens, or requestToken fails at once.
 */
package app.core;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;

import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaException;
import com.google.android.recaptcha.RecaptchaTasksClient;

import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.StringUtils;

import logging.Logger2;

public class RecaptchaVerifier implements CaptchaVerifier {

    public RecaptchaTasksClient client = null;
    public String siteKey;

    public RecaptchaVerifier(AppBuildConfig config) {
        this.siteKey = config.getRecaptchaSiteKey();
    }

    @Override
    public void initialize(BaseSirenActivity activity,
                           CaptchaInitCallback callback,
                           Application application) {

        // If a client already exists, the callback is told at once that it is ready.
        if (client != null) {
            activity.runOnUiThread(callback::onReady);
            return;
        }

        // new Handler() binds to the calling thread's Looper, so initialize must run on a thread
        // that has one; client creation happens on a later pass of that loop.
        new Handler().post(() -> createClient(application, activity, callback));
    }

    @Override
    public void requestToken(BaseSirenActivity activity,
                             CaptchaTokenCallback callback) {

        // Without a client from initialize, the request fails synchronously on the caller's
        // thread.
        if (client == null) {
            callback.onFailure();
            return;
        }

        new Handler().post(() -> startTokenRequest(activity, callback));
    }

    @Override
    public String extractToken(String callbackUrl) {
        try {
            Uri uri = Uri.parse(callbackUrl);
            // Returns null when the URL has no captcha parameter or cannot be parsed.
            return uri.getQueryParameter("captcha");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isVerified(String callbackUrl) {
        // A plain substring test: any non-blank URL that contains the marker counts as verified.
        return !StringUtils.isBlank(callbackUrl) && callbackUrl.contains("captchaverified");
    }

    public final void startTokenRequest(BaseSirenActivity activity, CaptchaTokenCallback callback) {
        client.executeTask(RecaptchaAction.LOGIN)
                .addOnSuccessListener((token) -> onTokenReceived(activity, callback, token))
                .addOnFailureListener((exception) -> onTokenError(activity, callback, exception));
    }

    public static void onTokenReceived(BaseSirenActivity activity,
                                       CaptchaTokenCallback callback,
                                       String token) {

        Logger2.debug("Recaptcha token received");
        activity.runOnUiThread(() -> notifyToken(callback, token));
    }

    public static void notifyToken(CaptchaTokenCallback callback, String token) {
        callback.onSuccess(token);
    }

    public static void onTokenError(BaseSirenActivity activity,
                                    CaptchaTokenCallback callback,
                                    Exception exception) {

        // The exception is dropped here, so callers only learn that the request failed.
        activity.runOnUiThread(callback::onFailure);
    }

    public final void createClient(Application application,
                                   BaseSirenActivity activity,
                                   CaptchaInitCallback callback) {

        // Listeners registered with the activity are removed when it stops, so a result that
        // arrives afterwards reaches neither callback.
        Recaptcha.getTasksClient(application, siteKey)
                .addOnSuccessListener(activity, (recaptchaTasksClient) -> onClientReady(activity, callback, recaptchaTasksClient))
                .addOnFailureListener(activity, (exception) -> onInitError(callback, exception));
    }

    public final void onClientReady(BaseSirenActivity activity,
                                    CaptchaInitCallback callback,
                                    RecaptchaTasksClient recaptchaTasksClient) {
        // client is set before onReady runs, so a requestToken called from inside onReady finds
        // it.
        client = recaptchaTasksClient;
        activity.runOnUiThread(callback::onReady);
    }

    public static void onInitError(CaptchaInitCallback callback, Exception exception) {
        // RecaptchaException carries an error code and a message; other exceptions log only their
        // message.
        if (exception instanceof RecaptchaException) {
            RecaptchaException e = (RecaptchaException) exception;
            Logger2.error("Captcha initialization error: %s - %s", e.getErrorCode(), e.getErrorMessage());
        } else {
            Logger2.error("Captcha initialization error: %s", exception.getMessage());
        }

        // Unlike the other callbacks, onFailure is called directly here rather than through
        // runOnUiThread.
        callback.onFailure();
    }
}
