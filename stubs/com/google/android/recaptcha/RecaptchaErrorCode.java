/*
 * Stand-in for the reCAPTCHA SDK's error codes (see Recaptcha).
 */
package com.google.android.recaptcha;

public enum RecaptchaErrorCode {
    INVALID_SITEKEY
}
