package it.galrivex.mobile.commonassets;

/**
 * The captcha of sign-in: set up once, then a token for each submit; the web view's callback URL
 * carries the token of the checkbox captcha.
 */
public interface Recaptcha {

    interface Callback {
        void onSuccess();

        void onError();
    }

    interface ResultCallback {
        void onSuccess(String token);

        void onFailure();
    }

    void setUp(Callback callback);

    void verify(ResultCallback callback);

    boolean isTokenUrl(String url);

    String extractToken(String url);
}
