/*
 * Describes a captcha flow: initialize reports readiness or failure through CaptchaInitCallback,
 * requestToken then delivers a token or a failure through CaptchaTokenCallback, and the two string
 * methods inspect a callback URL.
 */
package app.core;

import android.app.Application;

import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

public interface CaptchaVerifier {

    void initialize(BaseSirenActivity activity, CaptchaInitCallback callback, Application application);

    void requestToken(BaseSirenActivity activity, CaptchaTokenCallback callback);

    String extractToken(String url);

    boolean isVerified(String url);

    interface CaptchaInitCallback {
        void onReady();

        void onFailure();
    }

    interface CaptchaTokenCallback {
        void onSuccess(String token);

        void onFailure();
    }
}
