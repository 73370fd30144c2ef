/*
 * Stand-in for the reCAPTCHA SDK's actions (see Recaptcha).
 */
package com.google.android.recaptcha;

/**
 * Only LOGIN and SIGNUP exist in this stub; the reCAPTCHA SDK also builds other actions with
 * RecaptchaAction.custom.
 */
public final class RecaptchaAction {

    public static final RecaptchaAction LOGIN = new RecaptchaAction("login");
    public static final RecaptchaAction SIGNUP = new RecaptchaAction("signup");

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
