/*
 * Stand-in for the reCAPTCHA SDK's error (see Recaptcha).
 */
package com.google.android.recaptcha;

/**
 * Carries an error code, and getErrorMessage returns the message passed to the constructor.
 */
public final class RecaptchaException extends Exception {

    private final RecaptchaErrorCode errorCode;

    public RecaptchaException(RecaptchaErrorCode errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public RecaptchaErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
